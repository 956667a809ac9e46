/*
 * Loads the signed-in user's fee lists once on create and again after each status submit, using
 * the user, school and academic-year ids from SP both times. Both calls end in showFees, which
 * replaces dueList and paidList and builds a fresh adapter for each tab over those same lists.
 * Because of that, the row positions onRowClicked receives index straight into them. One shared
 * progress dialog is shown before each call and hidden in both callbacks.
 */
package com.peltavio.feesModule.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feesModule.AdminFeeDetails;
import com.peltavio.feesModule.listeners.OnAdminFeeDetailsRowClicked;
import com.peltavio.feesModule.models.StudentDueFeeDetails.request.UpdateFeeStatusInput;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.StudentDueFeeResponse;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.Student;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;
import com.peltavio.feesModule.server.PayFeesClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Fees screen: a Due tab and a Paid tab, each listing students by class section through
 * AdminFeeDetails. An admin marks students paid, reminded or cleared and submits the marks; a
 * student row opens that student's receipt.
 */
public class TabHostActivity extends AppCompatActivity implements OnAdminFeeDetailsRowClicked {
    private TabHost tabHost;
    private ExpandableListView elDueFees, elPaidFees;
    private Button btnSubmitFees;
    private TextView tvNoFeeRecords;
    /**
     * Rebuilt on every successful reply in showFees; submitFeeStatus reads its lists from these.
     */
    private AdminFeeDetails dueAdapter, paidAdapter;
    /**
     * Start empty and are replaced, not edited, by showFees; onRowClicked picks one of them by the
     * open tab.
     */
    private List<StudentDueFeeResponseDetails> dueList = new ArrayList<>();
    private List<StudentDueFeeResponseDetails> paidList = new ArrayList<>();
    /**
     * Made once on first use and reused for every call.
     */
    private Dialog pdProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_tab_host);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.fees_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        fetchStudentDueFees();
    }

    private void initViews() {
        tabHost = findViewById(android.R.id.tabhost);
        elDueFees = findViewById(R.id.elDueFees);
        elPaidFees = findViewById(R.id.elPaidFees);
        btnSubmitFees = findViewById(R.id.btnSubmitFees);
        tvNoFeeRecords = findViewById(R.id.tvNoFeeRecords);

        // TabHost.setup() must run before addTab when the TabHost comes from findViewById rather
        // than a TabActivity.
        tabHost.setup();
        // Tab order matters: due is index 0 and paid is index 1, and onRowClicked relies on that
        // to pick a list.
        tabHost.addTab(tabHost.newTabSpec("due").setIndicator(getString(R.string.fees_due)).setContent(R.id.elDueFees));
        tabHost.addTab(tabHost.newTabSpec("paid").setIndicator(getString(R.string.paid)).setContent(R.id.elPaidFees));

        // Only an admin changes fee status; others see their own fees and open receipts.
        btnSubmitFees.setVisibility(SP.USER_TYPE_ID() == 3 ? View.VISIBLE : View.GONE);
        btnSubmitFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeeStatus();
            }
        });
    }

    private void fetchStudentDueFees() {
        // Without a network no call is made and no progress dialog is shown.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        showProgress();
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        PayFeesClient.getInstance().getPayFeesService().fetchStudentDueFees(SP.USER_ID(), SP.SCHOOL_ID(), SP.ACADEMIC_YEAR_ID())
                .enqueue(new Callback<StudentDueFeeResponse>() {
                    @Override
                    public void onResponse(Call<StudentDueFeeResponse> call, Response<StudentDueFeeResponse> response) {
                        // Every outcome closes the progress dialog, whether the reply is shown or
                        // only toasted.
                        hideProgress();
                        showFees(response);
                    }

                    @Override
                    public void onFailure(Call<StudentDueFeeResponse> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(TabHostActivity.this, App.getContext().getResources().getString(R.string.fees_not_reached), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void submitFeeStatus() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        // Copied into a new list, so appending the paid tab's list does not change the list the
        // due adapter returned; the server gets due entries first, then paid.
        List<StudentDueFeeResponseDetails> marked = new ArrayList<>(dueAdapter.getStudentListFromAdapter());
        marked.addAll(paidAdapter.getStudentListFromAdapter());
        // Sent with the same user, school and academic-year ids as the fetch.
        UpdateFeeStatusInput input = new UpdateFeeStatusInput();
        input.setUserId(SP.USER_ID());
        input.setSchoolId(SP.SCHOOL_ID());
        input.setAcademicYearId(SP.ACADEMIC_YEAR_ID());
        input.setStudentDueFeeDetails(marked);
        showProgress();
        PayFeesClient.getInstance().getPayFeesService().updateStudentFeeStatus(input)
                .enqueue(new Callback<StudentDueFeeResponse>() {
                    @Override
                    public void onResponse(Call<StudentDueFeeResponse> call, Response<StudentDueFeeResponse> response) {
                        hideProgress();
                        // The update reply has the same shape as the fetch reply, so showFees
                        // redraws both tabs from it; the saved toast shows only when that
                        // succeeds.
                        if (showFees(response)) {
                            Toast.makeText(TabHostActivity.this, App.getContext().getResources().getString(R.string.fee_status_saved), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<StudentDueFeeResponse> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(TabHostActivity.this, App.getContext().getResources().getString(R.string.fees_not_reached), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows both lists from a reply, or its message; true when the lists were shown.
     */
    private boolean showFees(Response<StudentDueFeeResponse> response) {
        // On an HTTP error or an empty body, a generic toast is shown and the current lists stay
        // untouched.
        if (!response.isSuccessful() || response.body() == null) {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.fees_not_reached), Toast.LENGTH_SHORT).show();
            return false;
        }
        // When the server refuses or sends no responseObject, its own message is shown and the
        // lists stay as they were.
        if (!response.body().isOk() || response.body().getResponseObject() == null) {
            Toast.makeText(this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        // A missing list becomes an empty one, so the adapters and the isEmpty check below never
        // see null.
        dueList = response.body().getResponseObject().getDueFees() != null ? response.body().getResponseObject().getDueFees() : new ArrayList<StudentDueFeeResponseDetails>();
        paidList = response.body().getResponseObject().getPaidFees() != null ? response.body().getResponseObject().getPaidFees() : new ArrayList<StudentDueFeeResponseDetails>();
        // The adapter reads its headers from the first list and its rows from the second: both
        // are the same list here.
        dueAdapter = new AdminFeeDetails(dueList, this, dueList, false);
        paidAdapter = new AdminFeeDetails(paidList, this, paidList, true);
        elDueFees.setAdapter(dueAdapter);
        elPaidFees.setAdapter(paidAdapter);
        // The no-records text shows only when both tabs are empty; 0 due and 2 paid hides it.
        tvNoFeeRecords.setVisibility(dueList.isEmpty() && paidList.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void onRowClicked(int groupPosition, int childPosition) {
        // Index 1 is the paid tab, given the order the tabs were added in initViews.
        boolean paidTab = tabHost.getCurrentTab() == 1;
        // groupPosition picks the section entry and childPosition the student inside its
        // getStudent() list, the same lists the adapters were built over.
        Student student = (paidTab ? paidList : dueList).get(groupPosition).getStudent().get(childPosition);
        Intent intent = new Intent(this, FeeReceiptLikeWebActivity.class);
        intent.putExtra("studentId", student.getId());
        intent.putExtra("studentRollNumber", student.getStudentRollNo());
        // 1 when opened from the paid tab, 0 when opened from the due tab.
        intent.putExtra("feePaidStatus", paidTab ? 1 : 0);
        intent.putExtra("amount", student.getTotalAmount());
        startActivity(intent);
    }

    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            // Not cancelable, so a tap outside cannot hide it while a call is in flight.
            pdProgress.setCancelable(false);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // A reply can arrive after the activity has started finishing, and then dismissing is
        // skipped, as it is for a dialog never made or already hidden.
        if (!isFinishing() && pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
