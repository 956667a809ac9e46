/*
 * Reads the type, ids, full marks, header and title that the filter screen put in the intent. If
 * online, it then fetches the class's student rows for that type and shows them with the matching
 * adapter, with this activity as the listener for photo taps. uploadType is the shared switch: the
 * fetch, the upload and onImageClicked each branch on it with the same test. Only one of the three
 * row lists is ever filled and used, and the others stay empty. Submit posts that same list inside
 * UploadMarksRequest and closes the screen once the server answers ok.
 */
package com.peltavio.marksModule.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.ImageFullScreenView;
import com.peltavio.marksModule.adapters.StudentActivityGradesAdapter;
import com.peltavio.marksModule.adapters.StudentAttendanceAdapter;
import com.peltavio.marksModule.adapters.StudentMarksAdapter;
import com.peltavio.marksModule.models.request.UploadMarksRequest;
import com.peltavio.marksModule.models.response.core.StudentActivityGradeDetail;
import com.peltavio.marksModule.models.response.core.StudentAttendanceDetail;
import com.peltavio.marksModule.models.response.core.StudentMarksDetail;
import com.peltavio.marksModule.models.response.wrapper.MarksListResponse;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Per-student entry of marks, activity grades or term attendance for the class section (and
 * subject/activity/term, exam) chosen in the filter screen; Submit sends the rows to the server.
 */
public class MarksEntryActivity extends AppCompatActivity implements StudentMarksAdapter.RecyclerViewStudentMarksAdapterListener,
        StudentActivityGradesAdapter.RecyclerViewStudentActivityGradesAdapterListener,
        StudentAttendanceAdapter.RecyclerViewStudentAttendanceAdapterListener {

    /**
     * These are the values of the "uploadType" extra and of the request's type. Any other value,
     * null included, takes the marks branch in fetchStudents, upload and onImageClicked.
     */
    public static final String TYPE_MARKS = "marks";
    public static final String TYPE_GRADES = "grades";
    public static final String TYPE_ATTENDANCE = "attendance";

    private RecyclerView rvStudents;
    private TextView tvHeader, tvNoStudents;
    private Button btnSubmit;
    private Dialog pdProgress;
    private String uploadType;
    /**
     * getLongExtra gives 0 for a missing key, so examId is 0 for grades and attendance, which the
     * filter screen sends without an exam.
     */
    private long classSectionId, itemId, examId;
    /**
     * The chosen exam's full marks as text, passed only to the marks adapter; null when the extra
     * is missing.
     */
    private String fullMarks;
    /**
     * These start empty, not null, so showEmpty and upload work even if the fetch never replaces
     * them. A successful fetch swaps in the server's list.
     */
    private List<StudentMarksDetail> marksList = new ArrayList<>();
    private List<StudentActivityGradeDetail> gradeList = new ArrayList<>();
    private List<StudentAttendanceDetail> attendanceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_entry);
        uploadType = getIntent().getStringExtra("uploadType");
        classSectionId = getIntent().getLongExtra("classSectionId", 0);
        itemId = getIntent().getLongExtra("itemId", 0);
        examId = getIntent().getLongExtra("examId", 0);
        fullMarks = getIntent().getStringExtra("fullMarks");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The views must exist before fetchStudents, because its callbacks set the adapter and
        // toggle tvNoStudents and btnSubmit.
        initViews();
        // Offline, nothing is fetched and showEmpty never runs, so the no-students label and
        // Submit keep their starting state.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchStudents();
        } else {
            AppUtils.showInternetError(this);
        }
    }

    private void initViews() {
        rvStudents = findViewById(R.id.rvStudents);
        tvHeader = findViewById(R.id.tvHeader);
        tvNoStudents = findViewById(R.id.tvNoStudents);
        btnSubmit = findViewById(R.id.btnSubmit);
        // The filter screen built this header, for example "8 A - Maths - Unit Test" for marks, or
        // just the first two parts for grades and attendance.
        tvHeader.setText(getIntent().getStringExtra("header"));
        rvStudents.setLayoutManager(new LinearLayoutManager(this));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * All three calls take the same four arguments. Each success stores the returned list in its
     * field and builds the adapter over that same list object.
     */
    private void fetchStudents() {
        showProgress();
        if (TYPE_GRADES.equals(uploadType)) {
            PeltavioRestClient.getInstance().getApiService().fetchStudentActivityGrades(uploadType, classSectionId, itemId, examId)
                    .enqueue(new Callback<MarksListResponse<StudentActivityGradeDetail>>() {
                        @Override
                        public void onResponse(Call<MarksListResponse<StudentActivityGradeDetail>> call, Response<MarksListResponse<StudentActivityGradeDetail>> response) {
                            hideProgress();
                            // A non-2xx reply, a null body or a null responseObject keeps the
                            // current list. The showEmpty call after this still runs, and with the
                            // initial empty list it shows the label and disables Submit.
                            if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                                gradeList = response.body().getResponseObject();
                                rvStudents.setAdapter(new StudentActivityGradesAdapter(gradeList, MarksEntryActivity.this, MarksEntryActivity.this));
                            }
                            showEmpty(gradeList.isEmpty());
                        }

                        @Override
                        public void onFailure(Call<MarksListResponse<StudentActivityGradeDetail>> call, Throwable t) {
                            onFetchFailure();
                        }
                    });
        } else if (TYPE_ATTENDANCE.equals(uploadType)) {
            PeltavioRestClient.getInstance().getApiService().fetchStudentTermAttendance(uploadType, classSectionId, itemId, examId)
                    .enqueue(new Callback<MarksListResponse<StudentAttendanceDetail>>() {
                        @Override
                        public void onResponse(Call<MarksListResponse<StudentAttendanceDetail>> call, Response<MarksListResponse<StudentAttendanceDetail>> response) {
                            hideProgress();
                            if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                                attendanceList = response.body().getResponseObject();
                                rvStudents.setAdapter(new StudentAttendanceAdapter(attendanceList, MarksEntryActivity.this, MarksEntryActivity.this));
                            }
                            showEmpty(attendanceList.isEmpty());
                        }

                        @Override
                        public void onFailure(Call<MarksListResponse<StudentAttendanceDetail>> call, Throwable t) {
                            onFetchFailure();
                        }
                    });
        } else {
            PeltavioRestClient.getInstance().getApiService().fetchStudentMarks(uploadType, classSectionId, itemId, examId)
                    .enqueue(new Callback<MarksListResponse<StudentMarksDetail>>() {
                        @Override
                        public void onResponse(Call<MarksListResponse<StudentMarksDetail>> call, Response<MarksListResponse<StudentMarksDetail>> response) {
                            hideProgress();
                            if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                                marksList = response.body().getResponseObject();
                                // Only the marks adapter is given fullMarks.
                                rvStudents.setAdapter(new StudentMarksAdapter(marksList, MarksEntryActivity.this, MarksEntryActivity.this, fullMarks));
                            }
                            showEmpty(marksList.isEmpty());
                        }

                        @Override
                        public void onFailure(Call<MarksListResponse<StudentMarksDetail>> call, Throwable t) {
                            onFetchFailure();
                        }
                    });
        }
    }

    /**
     * Shared by the three fetch callbacks, it treats a failed load as no students, so Submit stays
     * disabled.
     */
    private void onFetchFailure() {
        hideProgress();
        showEmpty(true);
        Toast.makeText(this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * One switch drives both the label and the button, so Submit is enabled exactly while the
     * fetched list has rows.
     */
    private void showEmpty(boolean empty) {
        tvNoStudents.setVisibility(empty ? View.VISIBLE : View.GONE);
        btnSubmit.setEnabled(!empty);
    }

    private void upload() {
        // The list is chosen by the same test as in fetchStudents, so it is the list the adapter
        // was built on, and any edits made to its rows are what gets sent.
        List<?> rows = TYPE_GRADES.equals(uploadType) ? gradeList : TYPE_ATTENDANCE.equals(uploadType) ? attendanceList : marksList;
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        showProgress();
        // examId travels as 0 for grades and attendance; the user id comes from SP.
        UploadMarksRequest request = new UploadMarksRequest(SP.USER_ID(), uploadType, classSectionId, itemId, examId, rows);
        PeltavioRestClient.getInstance().getApiService().uploadStudentMarks(request).enqueue(new Callback<MarksListResponse<Object>>() {
            @Override
            public void onResponse(Call<MarksListResponse<Object>> call, Response<MarksListResponse<Object>> response) {
                hideProgress();
                // Success needs a 2xx reply and ok true in the body. Finishing then returns to the
                // filter screen beneath.
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    Toast.makeText(MarksEntryActivity.this, App.getContext().getResources().getString(R.string.marks_uploaded), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Retrofit leaves the body null on a non-2xx reply, so the generic text shows
                    // then. A 2xx reply with ok false shows the server's message when it has one.
                    Toast.makeText(MarksEntryActivity.this, response.body() != null && response.body().getMessage() != null ? response.body().getMessage()
                            : App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MarksListResponse<Object>> call, Throwable t) {
                // The screen stays open, so the rows can be sent again.
                hideProgress();
                Toast.makeText(MarksEntryActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A student's photo opens full screen.
     */
    @Override
    public void onImageClicked(int position) {
        // position indexes the list for the current type, which is the list its adapter was built
        // on. A null or empty URL opens nothing.
        String url = TYPE_GRADES.equals(uploadType) ? gradeList.get(position).getProfilePicURL()
                : TYPE_ATTENDANCE.equals(uploadType) ? attendanceList.get(position).getProfilePicURL() : marksList.get(position).getProfilePicURL();
        if (AppUtils.stringNotEmpty(url)) {
            Intent intent = new Intent(this, ImageFullScreenView.class);
            intent.putExtra("imageUrl", url);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One dialog is created lazily and reused. Every fetch and upload callback hides it, on both
     * success and failure.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    /**
     * Does nothing when the dialog was never made or is already hidden.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
