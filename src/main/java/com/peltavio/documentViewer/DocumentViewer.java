/*
 * Shows a document in a WebView and offers a download action from the menu. onCreate reads a
 * document URL and a flag from the intent extras. With the flag set, the URL is loaded directly;
 * otherwise the document address is passed as the url parameter of an embedded viewer address. A
 * progress dialog opens before loading and closes once a page finishes with a nonempty title. The
 * download item either sends the WebView content to the system print service (flag set) or hands
 * the URL to DownloadFileInteractorImplementor. downloadImage renders the root layout into a
 * bitmap, scales it, writes it into a PDF on external storage on a worker thread, and then opens a
 * send chooser for the file.
 */
package com.peltavio.documentViewer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.utils.DialogHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;

public class DocumentViewer extends AppCompatActivity {
    private WebView webview;
    private MenuItem menuDownload;
    private String documentUrl;
    /**
     * Set from the "FromAdmissionEnquery" extra; it selects direct loading and printing instead of
     * the viewer address and file download.
     */
    private boolean fromAdmissionEnquery = false;
    private Dialog pdProgress;
    private LinearLayout llRootView;
    /**
     * Assigned on the worker thread in downloadImage and read by sendPDFViaMail on the main thread
     * after the success runnable is posted.
     */
    private File pdfDir;
    private File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_viewer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.document_viewer));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if(getIntent()!=null && getIntent().getExtras()!=null) {
            fromAdmissionEnquery = getIntent().getBooleanExtra("FromAdmissionEnquery", false);
            documentUrl = getIntent().getExtras().getString("documentUrl");
        }
        // The dialog is shown before the page loads, and the WebViewClient hides it after a page
        // with a title finishes.
        showProgress();
        Uri uri = Uri.parse(documentUrl);
        // For example, without the flag the document address becomes the text after "url=" in the
        // viewer address; with the flag the address is loaded unchanged.
        String url = fromAdmissionEnquery ? documentUrl : "http://docs.google.com/viewer?embedded=true&url=" + uri;
        llRootView = findViewById(R.id.llRootView);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Three settings turn off file access, so loaded pages cannot read local files through
        // file URLs.
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // An empty title is treated as a blank load and the page is reloaded. Each reload
                // calls this method again, so the dialog stays up until a page with a title
                // arrives.
                if(view.getTitle().equals("")){
                    view.reload();
                }else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.filedownload:
                // Printing uses the already rendered page, while the other branch downloads the
                // raw document from its URL.
                if(fromAdmissionEnquery) {
                    createWebPrintJob();
                }else {
                    Log.d("documentUrl","documentUrl : " + documentUrl);
                    new DownloadFileInteractorImplementor().download(documentUrl, this);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Action to be performed while showing progress
     */
    public void showProgress() {
        // The dialog is created once and reused. It is not cancelable, so the user cannot dismiss
        // it during loading or PDF writing.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }
    private void createWebPrintJob() {

        // Get a print manager instance
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        // Assumes a WebView that has been initialized
        PrintDocumentAdapter printAdapter = webview.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Print Test";
        // Default print attributes leave paper size and orientation to the system print dialog.
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());

    }


    /**
     * Action to be performed while hiding progress
     */
    public void hideProgress() {
        try {
            // Dismissal is skipped while the activity is finishing, and any exception is caught,
            // because this is called from posted runnables that may run after the window is gone.
            if (!isFinishing()) {
                if (pdProgress != null && pdProgress.isShowing()) {
                    pdProgress.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_download, menu);
        menuDownload = menu.findItem(R.id.filedownload);
        menuDownload.setIcon(AppCompatResources.getDrawable(this,R.drawable.ic_download_image));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the activity only when no
        // history remains; both paths consume the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private Bitmap getBitmapFromView(View view, int height, int width) {
        // The bitmap is sized from the height and width passed in. The view's background, or plain
        // white if it has none, is painted first so that areas the view leaves transparent come
        // out white.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


    public void downloadImage() {

        showProgress();
        // The view is drawn before the worker starts, because views are drawn on the UI thread.
        // The one-element array lets the anonymous Runnable replace the bitmap.
        final Bitmap[] bitmap = {getBitmapFromView(llRootView, llRootView.getHeight(), llRootView.getWidth())};

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bitmap is stretched to exactly 2480 by 3508 pixels whatever the view's
                // shape, so the aspect ratio is not kept.
                bitmap[0] = scaleBitmap(bitmap[0], 2480, 3508);
                BitmapDrawable bm_drawable = new BitmapDrawable(getResources(), bitmap[0]);
                bm_drawable.setFilterBitmap(true);
                bm_drawable.setAntiAlias(true);
                bitmap[0] = bm_drawable.getBitmap();
                // The output folder sits under the external storage root and is created along with
                // any missing parent folders.
                pdfDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Peltavio/Media/Documents");
                File pdfPath = new File(String.valueOf(pdfDir));
                if (!pdfDir.exists()) {
                    pdfDir.mkdirs();
                }


                // The file name carries the Date.toString text of the current time from
                // getCurrentDate.
                pdfFile = new File(pdfPath, "admit_card_" + getCurrentDate() + ".pdf");

                try {
                    Document document = new Document();
                    // The writer must be attached before document.open, and document.close
                    // finishes writing the file.
                    PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                    document.open();

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The quality value of 100 has no effect for PNG, which is lossless.
                    bitmap[0].compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    addImage(document, byteArray, bitmap[0]);
                    document.close();
                    // On success the send chooser is posted to the main thread. On failure, that
                    // thread hides the dialog and shows a toast instead.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            sendPDFViaMail();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgress();
                            Toast.makeText(DocumentViewer.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();


    }

    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // Each axis has its own factor. For example, a 1080 by 1920 bitmap gives scaleX 2480/1080
        // ≈ 2.296 and scaleY 3508/1920 ≈ 1.827. Pivoting at the origin keeps the top-left corner
        // fixed.
        float scaleX = newWidth / (float) bitmapToScale.getWidth();
        float scaleY = newHeight / (float) bitmapToScale.getHeight();
        float pivotX = 0;
        float pivotY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * send the pdf via mail action
     *
     */
    private void sendPDFViaMail() {
        // The dialog is hidden before the chooser opens.
        hideProgress();
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_EMAIL, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Admit Card");
            intent.putExtra(Intent.EXTRA_TEXT, "Please find the Admit Card attached along with this mail.");
            final File file = pdfFile;

            // The file is shared through a FileProvider content URI, and the read permission flag
            // set above lets the chosen app open it.
            Uri uri = FileProvider.getUriForFile(
                    this, "com.saventhdayadventist.peltavio.fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/pdf");
            startActivity(Intent.createChooser(intent, "Send Email"));

        } catch (Exception e) {

        }
    }

    private void addImage(Document document, byte[] byteArray, Bitmap bitmap) {
        Image image = null;
        try {
            image = Image.getInstance(byteArray);


            Rectangle pageSize = document.getPageSize();
            // An iText Document defaults to an A4 page of 595 by 842 points. A 2480 by 3508 bitmap
            // exceeds that, so the width becomes 595 and the height keeps the bitmap's ratio: 595
            // × 3508/2480 ≈ 841.6.
            if (bitmap.getWidth() > pageSize.getWidth() || bitmap.getHeight() > pageSize.getHeight()) {
                float newWidth = pageSize.getWidth();
                float scaleFactor = bitmap.getHeight() / (float) bitmap.getWidth();
                float newHeight = newWidth * scaleFactor;
                image.scaleAbsolute(pageSize.getWidth(), newHeight);
            } else {
                image.scaleAbsolute(bitmap.getWidth(), bitmap.getHeight());
            }

            float x;
            float y;

            // The image is centred across the page and placed against the top edge. PDF y grows
            // upward, so y is the page height minus the image height, for example 842 − 841.6 ≈
            // 0.4.
            x = (pageSize.getWidth() - image.getScaledWidth()) / 2;
            y = pageSize.getHeight() - image.getScaledHeight();
            image.setAbsolutePosition(x, y);

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            document.add(image);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    private String getCurrentDate() {
        // Returns the current date and time in Date.toString form, which becomes part of the PDF
        // file name.
        Calendar c = Calendar.getInstance();
        return c.getTime().toString();
    }
}
