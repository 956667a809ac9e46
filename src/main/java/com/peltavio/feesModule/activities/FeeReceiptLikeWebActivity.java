/*
 * Loads a fee receipt as HTML from the fees service and shows it in a WebView, with a toolbar
 * action that hands the rendered page to the system print service. onCreate reads the template,
 * month and student details from the intent and falls back to stored session values for the ids.
 * It then decides whether the receipt is for a due or a paid fee, and only after that requests the
 * HTML. The request shows a blocking progress dialog that both callbacks dismiss, and Back or Up
 * closes the screen once the WebView has no page history left.
 */
package com.peltavio.feesModule.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import com.peltavio.R;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeeReceiptLikeWebActivity extends AppCompatActivity {
    private WebView webViewReceipt;
    private TextView txtReceiptHTML;
    private MenuItem menuDownload;
    private Dialog pdProgress;
    /**
     * Set to 2 when the fee is paid and to 1 when it is due, and passed as the last argument of
     * the receipt request.
     */
    private int dueOrPaid;
    private String amount;
    private String dueDate;
    private String studentRollNumber;
    private long userId;
    private int academicYearId;
    private long schoolId;
    private long studentId;
    private int monthId;
    private boolean feePaidStatus;
    private int selectedTemplateId;
    private int userTypeId;
    private String templateName;
    private long parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_receipt_like_web);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.white));
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
            getSupportActionBar().setTitle("Fee Receipt");
        }
        initViews();
        initControls();
        Intent intent = getIntent();
        // Missing int extras default to 0, so a caller that omits the template or month sends 0
        // for it.
        selectedTemplateId = intent.getIntExtra("selectedTemplateId", 0);

        monthId = getIntent().getIntExtra("selectedMonthId", 0);
        studentRollNumber = getIntent().getStringExtra("studentRollNumber");

        userId = SP.USER_ID();
        academicYearId = (int) SP.ACADEMIC_YEAR_ID();
        schoolId = SP.SCHOOL_ID();
        // The student id arrives as a string extra and is parsed here. userTypeId is read only in
        // the fallback branch, so when the intent supplies the id it keeps its default of 0 and
        // the parent check below does not match.
        if (AppUtils.stringNotEmpty(getIntent().getStringExtra("studentId"))) {
            studentId = Long.parseLong(getIntent().getStringExtra("studentId"));
        } else {
            userTypeId = SP.USER_TYPE_ID();
            studentId = SP.STUDENT_ID();
        }

        // user type 6 is a parent
        if (userTypeId == 6) {
            parentId = userId;
        }

        // An extra of 1 means paid. Any other value, including a missing extra (0), means due,
        // e.g. 0 gives feePaidStatus false and dueOrPaid 1.
        feePaidStatus = getIntent().getIntExtra("feePaidStatus", 0) == 1;

        if (feePaidStatus) {
            dueOrPaid = 2;
        } else {
            dueOrPaid = 1;
            // The amount and due date are read only for a due fee, because a paid receipt has no
            // outstanding amount.
            amount = getIntent().getStringExtra("amount");
            dueDate = getIntent().getStringExtra("dueDate");
        }

        // If any id is 0, no request is made, no progress dialog appears and the WebView stays
        // empty.
        if (userId != 0 && academicYearId != 0 && schoolId != 0 && studentId != 0) {
            fetchFeeReceiptLikeWeb(userId, schoolId, selectedTemplateId,studentId, monthId, academicYearId, dueOrPaid);
        }
    }
    private void initViews() {
        webViewReceipt = findViewById(R.id.webViewReceipt);
        // Built-in zoom lets the user pinch into the server-rendered receipt, which may be laid
        // out wider than the screen.
        webViewReceipt.getSettings().setBuiltInZoomControls(true);
    }
    private void initControls() {     }

    /**
     * Fetches the receipt HTML asynchronously. The progress dialog is shown first and hidden in
     * both the success and the failure callback.
     */
    private void fetchFeeReceiptLikeWeb(long userId, long schoolId, int selectedTemplateId, long studentId, int monthId, int academicYearId, int dueOrPaid) {
        showProgress();
        PayFeesClient.getInstance().getPayFeesService().fetchFeeReceiptLikeWeb(userId, schoolId,selectedTemplateId, studentId, monthId, academicYearId,dueOrPaid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is loaded as inline HTML with an empty base URL, so the markup is
                // rendered as returned by the server.
                webViewReceipt.loadDataWithBaseURL("", response.body(), "text/html", "utf-8", "");
                hideProgress();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only hides the dialog, leaving a blank page with no message to
                // the user.
                hideProgress();
            }
        });
    }

    public void showProgress() {
        // The dialog is created once and reused on later calls. It is made non-cancelable so the
        // user cannot dismiss it while the request is pending.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        /*hides progress dialog*/
        if (!isFinishing() && pdProgress != null && pdProgress.isShowing() && !isFinishing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            // The download menu item prints the page rather than fetching a file.
            case R.id.filedownload:
                createWebPrintJob();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void createWebPrintJob() {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        // The adapter prints whatever the WebView currently shows, so using it before the receipt
        // loads prints an empty page.
        PrintDocumentAdapter printAdapter = webViewReceipt
                .createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Fee Receipt";

        // Default attributes leave the paper size and destination to the system print dialog,
        // where the user can, for example, save the page as a PDF.
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_download, menu);
        menuDownload = menu.findItem(R.id.filedownload);
        // The icon is set from code through AppCompatResources, which overrides any icon that the
        // menu resource defines for this item.
        menuDownload.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_download_image));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Handle the back button
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first steps through the WebView's own history and closes the activity only
                // when no earlier page exists.
                if (webViewReceipt.canGoBack()) {
                    webViewReceipt.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
