/*
 * Reads the admission number and installment name from the launching Intent, titles the action bar
 * with the installment, and loads the receipt page into a zoomable WebView. receiptUrl builds both
 * the page address and the PDF address from the same two values, differing only in extension, so
 * the page shown and the file downloaded name the same receipt.
 */
package com.peltavio.feesModule.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.peltavio.R;
import com.peltavio.feesModule.documentViewer.FeeReceiptDownloadFileInteractorImplementor;
import com.peltavio.retrofit.WebServiceURLS;

/**
 * One installment's fee receipt for an admission number, shown as the server's page; the
 * download item saves the receipt's PDF through FeeReceiptDownloadFileInteractorImplementor.
 */
public class FeeReceiptActivity extends AppCompatActivity {
    private WebView webViewFeeReceipt;
    private String admissionNumber;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_receipt);
        // Both extras are read once here, and receiptUrl uses them for every address it builds.
        admissionNumber = getIntent().getStringExtra("admissionNumber");
        month = getIntent().getStringExtra("month");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(month);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        webViewFeeReceipt.loadUrl(receiptUrl(".html"));
    }

    private void initViews() {
        webViewFeeReceipt = findViewById(R.id.webViewFeeReceipt);
        // Turns on zoom controls for the loaded receipt page.
        webViewFeeReceipt.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * The receipt's address, named by admission number and installment, e.g.
     * .../fees/receipts/ADM1005/First_Installment.pdf.
     */
    private String receiptUrl(String extension) {
        // Spaces in the installment become underscores before encoding, so "Second Term" gives
        // Second_Term rather than Second%20Term; Uri.encode also escapes a slash, so neither value
        // can add a path segment.
        return WebServiceURLS.BASE_URL + "/fees/receipts/" + Uri.encode(admissionNumber) + "/"
                + Uri.encode(month.replace(' ', '_')) + extension;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_download, menu);
        // The download icon is set in code from an AppCompat drawable.
        menu.findItem(R.id.filedownload).setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_download_image));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.filedownload:
                // Uses the same address as the page, but ending in .pdf.
                new FeeReceiptDownloadFileInteractorImplementor().download(receiptUrl(".pdf"), this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
