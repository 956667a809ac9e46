package com.peltavio.feedHome;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.editFeeds.models.request.EditFeedsRequest;
import com.peltavio.editFeeds.models.request.EditedContent;
import com.peltavio.editFeeds.models.response.EditFeedResponse;
import com.peltavio.editFeeds.restClient.EditFeedRestClient;
import com.peltavio.feedPost.model.OfflineFeed;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.SP;
import com.peltavio.utils.VideoCompressor.MediaController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedHomeScreenFragment  extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener,  LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity;
    private OfflineFeed offlineFeed;
    private int totalUploadableAttachmentsCount, currentlyUploadingAttachmentNo;
    private SharedPreferences.Editor editor;
    private boolean hasMediaUploadedSuccessfully;
    private List<UserPrivileges> userPrivileges;

    /**
     * Prompts for a mobile number only when the stored "mobileNumber" is empty. The prompt is
     * spaced out by a counter kept in preferences through the editor field, which must be set
     * before this runs.
     */
    private void checkIfMobileNumberAdded() {
        String mobileNumber = AppUtils.sharedpreferences.getString("mobileNumber", "");
        if (mobileNumber.equalsIgnoreCase("")) {
            int counter = AppUtils.sharedpreferences.getInt("mobileNumberCounter", 0);
            if (counter >= 12) {
                showEnterMobileNumberDialog();
            }
            // The counter cycles 0 to 12 and the dialog shows only when it reaches 12, so it
            // appears on every 13th call while no number is stored. For example, a stored 12 shows
            // the dialog and then writes (12 + 1) % 13 = 0, restarting the cycle.
            editor.putInt("mobileNumberCounter", (counter + 1) % 13);
            editor.apply();
        }
    }

    private void showEditDiaryEntryView(final String feedId, final String feedType, final String oldContent) {
        LinearLayout linearLayout = new LinearLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.feed_edit_layout, linearLayout);
        final EditText editDiaryEntry = linearLayout.findViewById(R.id.editDiaryEntry);

        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setPositiveButton(App.getContext().getResources().getString(R.string.done), null)
                .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), null)
                .setView(linearLayout).create();
        if (!oldContent.equalsIgnoreCase("")) {
            editDiaryEntry.setText(oldContent);
        } else {
            editDiaryEntry.setText("");
        }
        editDiaryEntry.setSelection(editDiaryEntry.getText().length());
        alertDialog.show();

        // The listener is attached after show() because the dialog's buttons only exist once it is
        // shown. Replacing the builder's null listener also keeps the dialog open on "done", so it
        // closes only on a successful edit.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on the raw text, while the unchanged check compares the
                // trimmed text ignoring case. An edit that only changes letter case or surrounding
                // spaces counts as the same content.
                if (editDiaryEntry.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.edit_description), Toast.LENGTH_LONG).show();
                } else {
                    if (!editDiaryEntry.getText().toString().trim().equalsIgnoreCase(oldContent)) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            AppUtils.showLoadingIndicatorDialog(true,
                                    App.getContext().getResources().getString(R.string.editing_feed), activity, false);

                            EditFeedRestClient.getInstance().getApiService().editFeed(createRequestToEditFeed(feedId, feedType, editDiaryEntry.getText().toString().trim())).enqueue(new Callback<EditFeedResponse>() {
                                @Override
                                public void onResponse(Call<EditFeedResponse> call, Response<EditFeedResponse> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body().isOk()) {
                                            AppUtils.showLoadingIndicatorDialog(false, response.body().getMessage(), activity, true);
                                            alertDialog.dismiss();
                                            // The feed is fetched again 1000 ms after the dialog
                                            // closes. This happens on the Timer's own thread, not
                                            // the UI thread, with 0 as the first argument and the
                                            // edited feed's id as the second.
                                            Timer timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    getFeedListDataFromServer(Long.parseLong("0"), Long.parseLong(feedId));
                                                }
                                            }, 1000);
                                        } else {
                                            AppUtils.showLoadingIndicatorDialog(false, response.body().getMessage(), activity, false);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<EditFeedResponse> call, Throwable t) {
                                    AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(R.string.there_was_an_error), activity, false);
                                }
                            });
                        } else {
                            AppUtils.showInternetError(activity);
                        }

                    } else {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.edited_content_same), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Builds an edit request that carries exactly one modified field, "feed", holding the new
     * text. The ids come from SP.
     */
    private EditFeedsRequest createRequestToEditFeed(String feedId, String feedType, String feedContent) {
        EditFeedsRequest editFeedsRequest = new EditFeedsRequest();
        editFeedsRequest.setAcademicYearId(SP.ACADEMIC_YEAR_ID());
        editFeedsRequest.setFeedId(feedId);
        editFeedsRequest.setFeedType(feedType);
        editFeedsRequest.setSchoolId(SP.SCHOOL_ID());
        editFeedsRequest.setUserId(SP.USER_ID());

        EditedContent editedContent = new EditedContent();
        editedContent.setField("feed");
        editedContent.setValue(feedContent);
        List<EditedContent> modifiedContent = new ArrayList<>();
        modifiedContent.add(editedContent);
        editFeedsRequest.setModifiedContent(modifiedContent);
        return editFeedsRequest;
    }

    /**
     * Refreshes the feed off the UI thread. onPreExecute turns the swipe spinner on first. The
     * missing-network message is posted back to the UI thread because doInBackground cannot touch
     * views.
     */
    private class GetFeedListDataFromServer extends AsyncTask<Long, Long, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Long... longs) {
            if (AppUtils.isNetworkAvailable(activity)) {
                getFeedListDataFromServer(longs[0], longs[1]);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showInternetError(activity);
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private boolean canEditDiaryEntry() {
        // Only the first privilege with this feature id decides the result. An empty list or no
        // matching entry gives false.
        for (UserPrivileges privilege : userPrivileges) {
            if (privilege.getFeatures().getFeatureId() == 13) {
                return privilege.getFeatures().isEdit().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canShareFeed() {
        // Same rule as canEditDiaryEntry: the first entry with this feature id wins, and no match
        // gives false.
        for (UserPrivileges privilege : userPrivileges) {
            if (privilege.getFeatures().getFeatureId() == 62) {
                return privilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private class DownloadVideo extends AsyncTask<String, Integer, String> {
        private Context context;
        private NotificationManagerCompat notificationManager;
        private NotificationCompat.Builder mBuilder;
        private int uniqueId;

        public DownloadVideo(Context context) {
            this.context = context;
            // Millisecond time truncated to int is used both as the notification id and, as a
            // string, as the channel id. Each download therefore gets its own notification and,
            // from Android O, its own channel.
            uniqueId = (int) Calendar.getInstance().getTimeInMillis();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, App.getContext().getResources().getString(R.string.download_started), Toast.LENGTH_SHORT).show();
            mBuilder = new NotificationCompat.Builder(context, uniqueId + "")
                    .setSmallIcon(R.drawable.ic_peltavio)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_peltavio))
                    .setContentTitle(App.getContext().getResources().getString(R.string.downloading_video))
                    .setContentText(App.getContext().getResources().getString(R.string.processing_please_wait))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setProgress(100, 0, true);

            // From Android O a notification is only shown if its channel exists, so the channel is
            // created before the first notify. A null sound keeps the repeated progress updates
            // silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = App.getContext().getResources().getString(R.string.video);
                String description = App.getContext().getResources().getString(R.string.download_in_progress);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(uniqueId + "", name, importance);
                channel.setDescription(description);
                channel.setSound(null, null);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(uniqueId, mBuilder.build());
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mBuilder.setContentText(App.getContext().getResources().getString(R.string.in_progress))
                    .setProgress(100, progress[0], false)
                    .setContentInfo(progress[0] + "%");
            notificationManager.notify(uniqueId, mBuilder.build());
        }

        @Override
        protected void onPostExecute(String pathToFile) {
            if (AppUtils.stringNotEmpty(pathToFile)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(pathToFile), "video/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                Toast.makeText(context, App.getContext().getResources().getString(R.string.download_successful), Toast.LENGTH_SHORT).show();
                mBuilder.setContentTitle(App.getContext().getResources().getString(R.string.video_downloaded))
                        .setContentText(App.getContext().getResources().getString(R.string.tap_to_play))
                        .setContentInfo(App.getContext().getResources().getString(R.string.done))
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
                notificationManager.notify(uniqueId, mBuilder.build());
            } else {
                Toast.makeText(context, App.getContext().getResources().getString(R.string.download_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                mBuilder.setContentTitle(App.getContext().getResources().getString(R.string.download_failed))
                        .setContentText(App.getContext().getResources().getString(R.string.please_try_again_later))
                        .setContentInfo(App.getContext().getResources().getString(R.string.failed))
                        .setProgress(100, 0, false);
                notificationManager.notify(uniqueId, mBuilder.build());
            }
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // This is -1 when the server sends no length or the length exceeds the int range.
                // In that case no progress is published and the bar stays indeterminate.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();

                // Files go into the app-specific external directory, named after the last URL path
                // segment. A download with the same name overwrites the earlier file, because
                // FileOutputStream truncates it.
                File sPeltavioDirectory = new File(context.getExternalFilesDir("") + "/PeltavioCRM/Downloads");
                String downloadFilePath = sPeltavioDirectory + "/" + sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                if (!sPeltavioDirectory.exists())
                    sPeltavioDirectory.mkdirs();
                output = new FileOutputStream(downloadFilePath);
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // A cancelled download returns null. The finally block still closes both
                    // streams and disconnects.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                return downloadFilePath;
            } catch (Exception ignored) {
                // a failed download is reported by returning null
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }
    }

    public class UploadToCloudinary extends AsyncTask<OfflineFeed, Integer, OfflineFeed> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary onPreExecute");
            // This runs on the UI thread before doInBackground, moving the row from "pending" to
            // "uploading". It uses the fragment's offlineFeed field, not the argument later passed
            // to execute().
            AppUtils.databaseHandler.updatePendingFeedStatus("pending", "uploading", offlineFeed.getUniqueId());
        }

        @Override
        protected void onPostExecute(final OfflineFeed offlineFeed) {
            super.onPostExecute(offlineFeed);
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary onPostExecute");
            // A null feed passed to execute() comes back unchanged; nothing is sent and no message
            // is shown.
            if (offlineFeed == null) {
                return;
            }
            // hasMediaUploadedSuccessfully is a fragment field written in doInBackground.
            // AsyncTask runs onPostExecute only after doInBackground returns, so the value read
            // here is the one just set.
            if (hasMediaUploadedSuccessfully) {
                // The post is sent on a new thread so the network call stays off the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        Log.d("uploadedPath", "uploadedPath UploadToCloudinary sendPostDataToServer");
                        sendPostDataToServer(offlineFeed.getFeed());
                    }
                }).start();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.there_was_an_error_while_uploading_request_you_to_try_again), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The progress[] array looks something like this : progress[0]=currently uploading, progress[1]=total count, progress[2]=percentage
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary onProgressUpdate");
            // All upload notifications share id 101, so each update replaces the previous one
            // instead of stacking.
            AppUtils.showUploadProgressInNotificationBar(activity, 101, "Uploading attachments:\t(" + progress[0] + " of " + progress[1] + ")\t\t" + progress[2] + "%", progress[2], false, true);
        }

        @Override
        protected OfflineFeed doInBackground(OfflineFeed... offlineFeeds) {
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary doInBackground");
            OfflineFeed tempOfflineFeed = offlineFeeds[0];
            if (tempOfflineFeed == null) {
                return tempOfflineFeed;
            }
            // The counters are fragment fields, so two uploads running at once would share them.
            totalUploadableAttachmentsCount = 0;
            try {
                if (tempOfflineFeed.getFeed().getAttachmentType().equalsIgnoreCase("photo")) {
                    totalUploadableAttachmentsCount = tempOfflineFeed.getFeed().getFeedPhotoList().size();
                    AppUtils.showUploadProgressInNotificationBar(activity, 101, (totalUploadableAttachmentsCount>1)?App.getContext().getResources().getString(R.string.uploading_attachments):App.getContext().getResources().getString(R.string.uploading_attachment), 100, true, true);
                    int attachmentNo = 0;
                    // The loop only advances the counter. After it, currentlyUploadingAttachmentNo
                    // equals the list size, for example 3 for three photos, or stays unchanged for
                    // an empty list.
                    while (attachmentNo < totalUploadableAttachmentsCount) {
                        attachmentNo++;
                        currentlyUploadingAttachmentNo = attachmentNo;
                    }
                    hasMediaUploadedSuccessfully = true;
                } else if (tempOfflineFeed.getFeed().getAttachmentType().equalsIgnoreCase("file")) {
                    totalUploadableAttachmentsCount = tempOfflineFeed.getFeed().getFeedFileList().size();
                    AppUtils.showUploadProgressInNotificationBar(activity, 101, (totalUploadableAttachmentsCount>1)?App.getContext().getResources().getString(R.string.uploading_attachments):App.getContext().getResources().getString(R.string.uploading_attachment), 100, true, true);
                    int attachmentNo = 0;
                    while (attachmentNo < totalUploadableAttachmentsCount) {
                        attachmentNo++;
                        currentlyUploadingAttachmentNo = attachmentNo;
                    }
                    hasMediaUploadedSuccessfully = true;
                } else if (tempOfflineFeed.getFeed().getAttachmentType().equalsIgnoreCase("video")) {
                    totalUploadableAttachmentsCount = 1;
                    AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.uploading_attachments), 100, true, true);
                    // A bitrate of 0 skips conversion. Either way the flag ends true on this
                    // branch, since the assignment below runs regardless of what convertVideo
                    // returns.
                    if (tempOfflineFeed.getFeed().getVideoBitrate() != 0) {
                        if (MediaController.getInstance().convertVideo(tempOfflineFeed.getFeed().getVideoPath(), tempOfflineFeed.getFeed().getVideoBitrate(), tempOfflineFeed.getFeed().getVideoResolution())) {
                            hasMediaUploadedSuccessfully = true;
                        }
                    }
                    hasMediaUploadedSuccessfully = true;
                } else {
                    //set true if user only submitted text post
                    hasMediaUploadedSuccessfully = true;
                }
            } catch (Exception e) {
                // Any exception in the branches above leaves the flag false. The feed is still
                // returned, so onPostExecute shows the retry message instead of sending the post.
                hasMediaUploadedSuccessfully = false;
                e.printStackTrace();
            }
            return tempOfflineFeed;
        }
    }
}
