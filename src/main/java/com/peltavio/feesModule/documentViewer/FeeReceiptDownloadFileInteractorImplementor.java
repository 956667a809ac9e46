/*
 * Downloads a file from a given URL through the app's REST client, writes it into a Documents
 * folder on external storage while a notification shows progress, and then opens it in an app that
 * can view its type. download enqueues the request and, on a successful response, passes the body
 * to writeResponseBodyToDisk, which names the file after the last URL segment. The context given
 * to download is kept in a field and used by the write step for the notification, the toasts and
 * starting the viewer. Failures in either step are only logged.
 */
package com.peltavio.feesModule.documentViewer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.retrofit.PeltavioRestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeReceiptDownloadFileInteractorImplementor implements FeeReceiptDownloadFileInteractor {
    private static final String TAG = FeeReceiptDownloadFileInteractorImplementor.class.getName();
    /**
     * Assigned on every download call, so a later call replaces the context used by any write step
     * that runs afterwards.
     */
    Context context;

    @Override
    public void download(final String url, Context context) {
        this.context = context;
        Call<ResponseBody> call = PeltavioRestClient.getInstance().getApiService().downloadFileWithDynamicUrlSync(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "server contacted and has file");

                    boolean writtenToDisk = false;
                    try {
                        // The substring starts at the last "/" and keeps it, e.g.
                        // ".../files/receipt_12.pdf" gives "/receipt_12.pdf", which is appended
                        // directly to the folder path.
                        writtenToDisk = writeResponseBodyToDisk(response.body(), url.substring(url.lastIndexOf("/")));

                    } catch (IOException e) {
                        // On an IOException, writtenToDisk stays false and only the stack trace
                        // and the log line below record the failure.
                        e.printStackTrace();
                    }

                    Log.d(TAG, "file download was a success? " + writtenToDisk);


                } else {
                    Log.d(TAG, "server contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is logged without any notification or toast.
                Log.e(TAG, "error");
            }
        });
    }

    /**
     * Returns true once the whole body has been copied and the viewer step has run. Returns false
     * if reading or writing throws an IOException, and exceptions from closing the streams
     * propagate to the caller.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) throws IOException {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setContentTitle(App.getContext().getResources().getString(R.string.downloading_file))
                .setSmallIcon(R.drawable.notification_logo).setContentInfo("0%");
        mBuilder.setProgress(100, 0, false);
        // A fixed id makes every notify call update the same notification, so the start, progress
        // and completion states replace one another.
        final int id = 1;
        notificationManager.notify(id, mBuilder.build());
        mBuilder.setAutoCancel(false);

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Peltavio/Media/Documents");
        // The return value is ignored, so a folder that already exists is simply reused.
        dir.mkdirs();
        final File receiptFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Peltavio/Media/Documents" + fileName);
        receiptFile.setWritable(true);
        receiptFile.setReadable(true);


        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The body is copied in 4096-byte chunks, and the progress notification is refreshed
            // after each chunk.
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(receiptFile);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                // The progress is the percentage of contentLength written so far, e.g. 8192 of
                // 20480 bytes gives 819200 / 20480 = 40%.
                int progress = (int) ((fileSizeDownloaded * 100) / fileSize);
                mBuilder.setProgress(100, progress, false)
                        .setContentInfo(String.valueOf(progress) + "%");
                notificationManager.notify(id, mBuilder.build());

                Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            // setProgress(0, 0, false) removes the progress bar, leaving the completion title.
            mBuilder.setContentTitle(App.getContext().getResources().getString(R.string.download_complete))
                    .setProgress(0, 0, false);

            notificationManager.notify(id, mBuilder.build());
            Toast.makeText(context, App.getContext().getResources().getString(R.string.download_successful), Toast.LENGTH_SHORT).show();

            // The file is exposed through a FileProvider content URI, and the read-grant flag lets
            // the viewing app open it.
            Intent target = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", receiptFile));
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Types are matched with contains in this order, so "/fee.docx" is caught by the Word
            // check and "/fee.xlsx" by ".xls". A name that matches no check leaves the intent
            // without a MIME type.
            if (fileName.contains(".docx") || fileName.contains(".doc")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile),"application/msword");
            } else if (fileName.contains(".xls") || fileName.contains(".xlsx")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile),"application/vnd.ms-excel");
            } else if (fileName.contains(".pdf")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile), "application/pdf");

            } else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile), "application/vnd.ms-powerpoint");

            } else if (fileName.contains(".txt")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile), "text/plain");
            } else if (fileName.contains(".mp3") || fileName.contains("m4a")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile), "audio/*");

            } else if (fileName.contains(".mp4")) {
                target.setDataAndType(FileProvider.getUriForFile(context,"com.saventhdayadventist.peltavio.fileprovider", receiptFile), "video/*");
            }

            // Starting an intent that no activity can handle would throw an exception, so the code
            // shows a toast instead when no app is found.
            if (context.getPackageManager().queryIntentActivities(target,
                    PackageManager.MATCH_DEFAULT_ONLY)
                    .size() == 0)
                Toast.makeText(context, App.getContext().getResources().getString(R.string.no_app_found_for_this_type_of_file), Toast.LENGTH_SHORT).show();
            else
                context.startActivity(target);


            // The data is flushed after the viewer has been launched, and both streams are closed
            // in the finally block.
            outputStream.flush();

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
