package com.peltavio.attendanceModule.advanceAttendance.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload.UserAttendance;
import com.peltavio.attendanceModule.normalAttendance.adapters.TakeAttendanceAdapter1;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;
import com.peltavio.attendanceModule.normalAttendance.server.CallGetNormalAttendanceStudentListApi;
import com.peltavio.attendanceModule.normalAttendance.viewInterfaces.GetNormalAttendanceStudentListView;
import com.peltavio.databaseHelper.models.ClassSectionSubject;
import com.peltavio.databaseHelper.models.Period;
import com.peltavio.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks the students of the chosen class sections for the chosen periods of one subject and date.
 * The marks are kept in the local DB as not uploaded; AttendanceStatus uploads them.
 */
public class TakeAdvanceAttendance extends AppCompatActivity implements TakeAttendanceAdapter1.TakeAttendanceAdapterListener {
    private TextView tvSubjectDate;
    private RecyclerView rvStudentList;
    private Button btnSaveAttendance;

    private String subject;
    private String attendanceDate;
    private List<Period> periodList = new ArrayList<>();
    private Map<Integer, ClassSectionSubject> classSections = new LinkedHashMap<>();
    private Map<Integer, List<StudentModel>> studentsByClassSection = new LinkedHashMap<>();
    private final List<StudentModel> studentList = new ArrayList<>();
    private TakeAttendanceAdapter1 attendanceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_advance_attendance);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();

        Bundle bundle = getIntent().getExtras();
        List<String> classSectionSubjectIds = new ArrayList<>();
        if (bundle != null) {
            subject = bundle.getString("subject");
            attendanceDate = bundle.getString("attendanceDate");
            if (bundle.getStringArrayList("classSectionSubjectIds") != null) {
                classSectionSubjectIds = bundle.getStringArrayList("classSectionSubjectIds");
            }
            if (bundle.getString("selectedPeriodList") != null) {
                periodList = new Gson().fromJson(bundle.getString("selectedPeriodList"), new TypeToken<List<Period>>() {
                }.getType());
            }
        }
        List<String> periodNames = new ArrayList<>();
        for (Period period : periodList) {
            periodNames.add(period.getPeriod_name());
        }
        tvSubjectDate.setText(String.format("%s, %s (%s)", subject, attendanceDate, TextUtils.join(", ", periodNames)));

        attendanceAdapter = new TakeAttendanceAdapter1(this, studentList, this);
        rvStudentList.setLayoutManager(new LinearLayoutManager(this));
        rvStudentList.setAdapter(attendanceAdapter);

        for (String id : classSectionSubjectIds) {
            final int classSectionSubjectId = Integer.parseInt(id);
            ClassSectionSubject classSection = AppUtils.databaseHandler.getClassSectionSubject(classSectionSubjectId);
            if (classSection == null) {
                continue;
            }
            classSections.put(classSectionSubjectId, classSection);
            showStudents(classSectionSubjectId, AppUtils.databaseHandler.getStudentList(classSection.getClassSectionId()));
            String schoolId = AppUtils.sharedpreferences.getString("schoolId", "");
            if (AppUtils.stringNotEmpty(schoolId)) {
                CallGetNormalAttendanceStudentListApi.handleGetNormalAttendanceStudentListRequest(Integer.parseInt(schoolId), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "0")), classSection.getClassSectionId(), attendanceDate, new GetNormalAttendanceStudentListView() {
                    @Override
                    public void onFetchNormalAttendanceStudentListSuccess(List<StudentModel> students) {
                        showStudents(classSectionSubjectId, students);
                    }

                    @Override
                    public void onFetchNormalAttendanceStudentListFailure(String msg) {
                    }
                });
            }
        }

        btnSaveAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAttendance();
            }
        });
    }

    private void initViews() {
        tvSubjectDate = findViewById(R.id.tvSubjectDate);
        rvStudentList = findViewById(R.id.rvStudentList);
        btnSaveAttendance = findViewById(R.id.btnSaveAttendance);
    }

    // Marks start blank for each period, whatever the day's normal attendance says.
    private void showStudents(int classSectionSubjectId, List<StudentModel> students) {
        for (StudentModel student : students) {
            student.setClassSectionSubjectId(classSectionSubjectId);
            student.setAttendanceStatus("");
        }
        studentsByClassSection.put(classSectionSubjectId, students);
        studentList.clear();
        for (List<StudentModel> list : studentsByClassSection.values()) {
            studentList.addAll(list);
        }
        attendanceAdapter.filter("");
    }

    private void saveAttendance() {
        if (studentList.isEmpty()) {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.no_student_found), Toast.LENGTH_SHORT).show();
            return;
        }
        for (StudentModel student : studentList) {
            if (student.getAttendanceStatus().equals("")) {
                Toast.makeText(this, App.getContext().getResources().getString(R.string.not_all_attendance_taken), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        for (StudentModel student : studentList) {
            ClassSectionSubject classSection = classSections.get(student.getClassSectionSubjectId());
            String classSectionName = classSection.getClassName() + " " + classSection.getSectionName();
            for (Period period : periodList) {
                AppUtils.databaseHandler.addAdvanceAttendance(new UserAttendance(student.getUserId(), student.getClassSectionSubjectId(), period.getPeriod_id(), attendanceDate, student.getAttendanceStatus()), subject, classSectionName, period.getPeriod_name());
            }
        }
        Toast.makeText(this, App.getContext().getResources().getString(R.string.att_advance_attendance_saved), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRowClicked(int position) {
    }

    @Override
    public void onIconClick(int position) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
