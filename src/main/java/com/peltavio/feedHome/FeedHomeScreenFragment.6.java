package com.peltavio.feedHome;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feedEdit.activities.EditHomeworkActivity;
import com.peltavio.feedHome.models.FeedFavouriteRequest;
import com.peltavio.feedHome.models.MakeFavouriteResponse;
import com.peltavio.feedHome.models.ShareFeedRequest;
import com.peltavio.feedHome.models.ShareFeedResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.selectDiaries.models.Diary;
import com.peltavio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feed screen fragment. It is the listener for swipe-to-refresh, the popup menu, the feed
 * adapter's actions and favourite toggle, diary selection for sharing, and the login view
 * callbacks.
 */
public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener, LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    private Activity activity;
    private TextView cbSelectAll;
    private List<Diary> diaryList;

    private ShowDiariesAdapter showDiariesAdapter;

    /**
     * Holds the last report or block option chosen in the long-press dialog: "RU", "RC", "BU" or
     * "BC". It is null until one is tapped. Both the confirmation text and the thank-you toast
     * read it.
     */
    String checkClickStatus;

    private List<FeedListResponse.FeedArrayList> feedList;
    private View view;

    /**
     * Loads the feed off the main thread. It must be executed with exactly two Long values, which
     * go on to getFeedListDataFromServer in that order. Passing fewer throws
     * ArrayIndexOutOfBoundsException in doInBackground.
     */
    private class GetFeedListDataFromServer extends AsyncTask<Long, Long, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the refresh spinner can be started directly
            // here.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(final Long... longs) {

            // This runs on a worker thread, so the internet error must be posted to the UI thread
            // to show.
            if (AppUtils.isNetworkAvailable(activity))
                getFeedListDataFromServer(longs[0], longs[1]);
            else {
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

    /**
     * Builds the long-press action sheet for one feed: download, edit, delete, and report or block
     * with a reason.
     */
    @Override
    public void onFeedLongClick(View view, final FeedListResponse.FeedArrayList feed) {
        final Dialog dialog = new Dialog(activity);

        // requestFeature must come before setContentView, or the framework throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.action_on_feed);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.show();

        final TextView tvEdit = (TextView) dialog.findViewById(R.id.tvEdit);
        final TextView tvDelete = (TextView) dialog.findViewById(R.id.tvDelete);
        final TextView tvReportUser = (TextView) dialog.findViewById(R.id.tvReportUser);
        final TextView tvReportContent = (TextView) dialog.findViewById(R.id.tvReportContent);
        final TextView tvBlockUser = (TextView) dialog.findViewById(R.id.tvBlockUser);
        final TextView tvBlockContent = (TextView) dialog.findViewById(R.id.tvBlockContent);
        final TextView tvVideoDownload = (TextView) dialog.findViewById(R.id.tvDownload);
        final EditText etReason = (EditText) dialog.findViewById(R.id.etReason);
        final TextView tvSubmitReport = (TextView) dialog.findViewById(R.id.textSubmit);
        final TextView tvCancelReport = (TextView) dialog.findViewById(R.id.textCancel);
        final LinearLayout llViewSubmitReport = (LinearLayout) dialog.findViewById(R.id.llViewSubmitReport);
        tvVideoDownload.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_videocamera, 0, 0, 0);
        tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_pencil, 0, 0, 0);
        tvDelete.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_bin, 0, 0, 0);
        tvReportUser.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);
        tvReportContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);
        tvBlockUser.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);
        tvBlockContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);

        // The download option is only wired for video feeds whose first video URL contains
        // "cloudinary". Such feeds need at least one video, or get(0) throws. In every other case
        // the button keeps its layout visibility.
        if (feed.getFeedDetails().getFeed_type().equalsIgnoreCase("video") &&
                feed.getFeedDetails().getVideos().get(0).getVideo_url().contains("cloudinary")) {
            if (activity != null) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    String url = feed.getFeedDetails().getVideos().get(0).getVideo_url();
                    // The local file name is the last path segment of the URL. For example,
                    // ".../v1/clip.mp4" gives "clip.mp4".
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(getContext().getExternalFilesDir("") + "/PeltavioCRM/Downloads/" + fileName);
                    // The button is shown only when no file with that name exists yet in the app's
                    // external files dir under PeltavioCRM/Downloads.
                    if (!file.exists()) {
                        tvVideoDownload.setVisibility(View.VISIBLE);
                        tvVideoDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the application context, so the download does not depend on
                                // the dialog that is dismissed next.
                                new DownloadVideo(App.getContext()).execute(url);
                                dialog.dismiss();
                            }
                        });
                    } else
                        tvVideoDownload.setVisibility(View.GONE);
                }
            }
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action sheet is dismissed right after this confirmation opens. The
                // confirmation is built on the activity, so it stays on screen.
                new AlertDialog.Builder(activity)
                        .setTitle("Delete diary entry")
                        .setMessage("Are you sure you want to delete this diary entry?")
                        .setPositiveButton(App.getContext().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            // This "dialog" parameter shadows the action sheet. The dismiss below
                            // closes only the confirmation.
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if (AppUtils.isNetworkAvailable(activity)) {

                                    onFeedDeleteClicked(feed);
                                } else {
                                    AppUtils.showInternetError(activity);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(App.getContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setIcon(R.drawable.ic_bin).show();

                dialog.dismiss();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // && binds tighter than ||. This reads (own feed && canEditDiaryEntry()) ||
                // userTypeId "3", so type "3" may edit any feed.
                if (AppUtils.sharedpreferences.getString("userId", "").equalsIgnoreCase(feed.getUserDetails().getId()) &&
                        canEditDiaryEntry() || AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3")) {

                    if (feed.getFeedDetails().getFeed_type().equals("assignment")) {
                        // An assignment can be edited only while it has no replies. Result code 11
                        // comes back in onActivityResult.
                        if (feed.getFeedDetails().getRepliedBy().size() == 0) {
                            Intent homeworkIntent = new Intent(getActivity(), EditHomeworkActivity.class);
                            homeworkIntent.putExtra("feed", feed);
                            startActivityForResult(homeworkIntent, 11);
                        } else {
                            Toast.makeText(getActivity(), "You cannot edit this feed because someone has already replied to this assessment", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        showEditDiaryEntryView(feed.getFeedDetails().getId(), feed.getFeedDetails().getFeed_type(), feed.getFeedDetails().getFeed_message());
                    }

                } else {
                    Toast.makeText(activity,
                            App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        tvReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                // Each of the four options reopens the reason panel with an empty reason. Only the
                // last option tapped counts.
                checkClickStatus = "";
                checkClickStatus = "RU";
            }
        });

        tvReportContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "RC";
            }
        });

        tvBlockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "BU";
            }
        });

        tvBlockContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "BC";
            }
        });

        tvSubmitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder;
                String replyTitle = "";

                // Objects.equals accepts a null checkClickStatus. If no option was tapped, the
                // confirmation shows an empty message.
                if (Objects.equals(checkClickStatus, "RU")) {
                    replyTitle = "Are you sure you want to report the user?";
                } else if (Objects.equals(checkClickStatus, "RC")) {
                    replyTitle = "Are you sure you want to report the content?";
                } else if (Objects.equals(checkClickStatus, "BU")) {
                    replyTitle = "Are you sure you want to Block the User?";
                } else if (Objects.equals(checkClickStatus, "BC")) {
                    replyTitle = "Are you sure you want to Block the Content?";
                }


                builder = new android.app.AlertDialog.Builder(requireContext());
                builder.setTitle(App.getContext().getResources().getString(R.string.confirmation_message));
                builder.setMessage(replyTitle);
                // Alias for the action sheet, because the positive-button listener's own parameter
                // is also named dialog.
                final Dialog mainDialog = dialog;
                builder.setPositiveButton(App.getContext().getResources().getString(R.string.submit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The toast shows after 500 ms. It reads checkClickStatus at that moment,
                        // not at the moment of the tap. requireContext throws if the fragment has
                        // been detached by then.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                {
                                    if (Objects.equals(checkClickStatus, "RU")) {
                                        Toast.makeText(requireContext(), "Thank you for reporting the user", Toast.LENGTH_SHORT).show();
                                    } else if (Objects.equals(checkClickStatus, "RC")) {
                                        Toast.makeText(requireContext(), "Thank you for reporting the content", Toast.LENGTH_SHORT).show();
                                    } else if (Objects.equals(checkClickStatus, "BU")) {
                                        Toast.makeText(requireContext(), "This User will be block within 24 hours", Toast.LENGTH_SHORT).show();
                                    } else if (Objects.equals(checkClickStatus, "BC")) {
                                        Toast.makeText(requireContext(), "Thank you for Block the Content,we will block this content in 48 hours", Toast.LENGTH_SHORT).show();
                                    }
                                    mainDialog.dismiss();
                                    llViewSubmitReport.setVisibility(View.GONE);
                                    etReason.setText("");
                                }
                            }
                        }, 500);
                    }
                });
                builder.setNegativeButton(App.getContext().getResources().getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        tvCancelReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llViewSubmitReport.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a favourite toggle for one feed. A status of "yes" shows the added message, and any
     * other value shows the removed one. The spinner is hidden first in both success and failure.
     */
    private void makeFeedFavourite(final String feedId, final String status, final FeedListResponse.FeedArrayList feed) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });

        FeedFavouriteRequest request = new FeedFavouriteRequest(AppUtils.sharedpreferences.getString("schoolId", ""),
                AppUtils.sharedpreferences.getString("userId", ""), feedId, status);

        PeltavioRestClient.
                getInstance().
                getApiService().
                makeFeedFavourite(request).enqueue(new Callback<MakeFavouriteResponse>() {
            @Override
            public void onResponse(Call<MakeFavouriteResponse> call, Response<MakeFavouriteResponse> response) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

                // On success the body is assumed to be present. Only isOk decides between the
                // confirmation and the generic error.
                if (response.isSuccessful()) {

                    if (response.body().isOk()) {

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (status.equals("yes")) {
                                    Toast.makeText(activity,
                                            App.getContext().getResources().getString(R.string.feed_make_favourite),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity,
                                            App.getContext().getResources().getString(R.string.feed_remove_favourite),
                                            Toast.LENGTH_SHORT).show();
                                }

                                // Reloads with (0, feedId). feedId must be a decimal number
                                // string, or parseLong throws NumberFormatException.
                                getFeedListDataFromServer(Long.parseLong("0"), Long.parseLong(feedId));
                            }
                        });
                    } else {

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,
                                        App.getContext().getResources().getString(R.string.something_went_wrong),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,
                                    App.getContext().getResources().getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MakeFavouriteResponse> call, Throwable t) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,
                                App.getContext().getResources().getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onFeedShareClicked(final FeedListResponse.FeedArrayList feed) {

        // User type "3" may always share. Every other type needs canShareFeed().
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canShareFeed()) {

            AppUtils.showLoadingIndicatorDialog(true, "Fetching diaries", activity, false);
            // Diaries are read from the local database off the main thread. The stored userId must
            // parse as a long, or this worker thread throws.
            Thread thread = new Thread(new Runnable() {
                public void run() {

                    // Fetching group details from local database
                    diaryList = AppUtils.
                            databaseHandler.
                            getAllGroupsByUserId(Long.parseLong(AppUtils.sharedpreferences.getString("userId", "")));

                    // Views and dialogs must be built on the main looper, so the rest continues
                    // there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {

                            AppUtils.showLoadingIndicatorDialog(false, "Successfully fetched", activity, true);

                            View view =
                                    View.inflate(activity, R.layout.dialog, null);

                            ListView diaryListView = (ListView) view.findViewById(R.id.listviewDiaryList);
                            // A TextView used as a select-all box through its selected state. It
                            // marks every diary 1 or 0 and redraws the list.
                            cbSelectAll = view.findViewById(R.id.cbSelectAll);
                            cbSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.custom_check_box, 0);

                            showDiariesAdapter = new ShowDiariesAdapter(activity, diaryList, FeedHomeScreenFragment.this);

                            diaryListView.setAdapter(showDiariesAdapter);

                            cbSelectAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (cbSelectAll.isSelected()) {

                                        cbSelectAll.setSelected(false);
                                        for (Diary diary : diaryList) {
                                            diary.setIsSelected(0);
                                        }
                                    } else {
                                        cbSelectAll.setSelected(true);
                                        for (Diary diary : diaryList) {
                                            diary.setIsSelected(1);
                                        }
                                    }
                                    showDiariesAdapter.notifyDataSetChanged();
                                }
                            });

                            new AlertDialog.Builder(activity)
                                    .setTitle(App.getContext().getResources().getString(R.string.select_diaries))
                                    .setView(view)
                                    .setPositiveButton(App.getContext().getResources().getString(R.string.share), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            // A diary counts as chosen only when getIsSelected()
                                            // is 1. Ids are sent as strings. An empty choice still
                                            // sends a request with an empty list.
                                            List<String> diaryIds = new ArrayList<String>();
                                            for (Diary diary : diaryList) {
                                                if (diary.getIsSelected() == 1) {

                                                    diaryIds.add("" + diary.getId());
                                                }
                                            }
                                            // The spinner starts on the UI thread before the
                                            // request is built on a new thread. shareCurrentFeed
                                            // hides it in every branch.
                                            showProgress();

                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    shareCurrentFeed(feed, diaryIds);
                                                }
                                            }).start();

                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                }
            });

            // Priority is only a scheduling hint. It does not order this thread against others.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        } else {
            Toast.makeText(activity,
                    App.getContext().getResources().getString(R.string.no_privilege),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares one feed into the given diaries. It is called from a worker thread. Retrofit delivers
     * callbacks on the Android main thread, so they touch views and show toasts directly.
     */
    private void shareCurrentFeed(final FeedListResponse.FeedArrayList feed, List<String> diaryIds) {

        if (AppUtils.isNetworkAvailable(activity)) {

            ShareFeedRequest request = new ShareFeedRequest(AppUtils.sharedpreferences.getString("schoolId", ""),
                    AppUtils.sharedpreferences.getString("userId", ""),
                    feed.getFeedDetails().getId(),
                    diaryIds);

            PeltavioRestClient.
                    getInstance().
                    getApiService().
                    shareFeed(request).enqueue(new Callback<ShareFeedResponse>() {
                @Override
                public void onResponse(Call<ShareFeedResponse> call, Response<ShareFeedResponse> response) {

                    if (response.isSuccessful() && response.body().isOk()) {

                        hideProgress();

                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // After a share, the feed reloads with (id, 0). The id is that of item
                        // index 11 when the list has 12 or more items, otherwise that of the last
                        // item. For example, 20 items give item 11's id, and 5 items give item 4's
                        // id. The list must be non-empty here.
                        new GetFeedListDataFromServer().execute(Long.parseLong(
                                feedList.size() > 11 ? feedList.get(11).getFeedDetails().getId() : feedList.get(feedList.size() - 1).getFeedDetails().getId()),
                                0L);
                    } else {

                        hideProgress();
                        // An unsuccessful response carries no body
                        Toast.makeText(activity, response.body() != null ? response.body().getMessage()
                                : App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ShareFeedResponse> call, Throwable t) {

                    hideProgress();

                    Toast.makeText(activity,
                            App.getContext().getResources().getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            // This method may run off the main thread, so the error is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {

                    AppUtils.showInternetError(activity);
                }
            });
        }
    }
}
