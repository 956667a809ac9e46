/*
 * Gathers a diary's name and description on this screen and its members through two picker
 * screens, then posts the diary. The pickers and this screen share state only through
 * AppUtils.sharedpreferences: the pickers write the picked ids and their counts under the
 * AppPrivilegeConstants keys, onResume shows the counts, and createDiary reads the ids back.
 * clearSelection removes those keys when the screen opens and again after a successful create, so
 * a later diary does not inherit earlier picks. The request runs behind one reused progress
 * dialog, and the screen finishes only on success.
 */
package com.peltavio.createDiary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.createDiary.models.CreateDiaryRequest;
import com.peltavio.createDiary.models.CreateDiaryResponse;
import com.peltavio.createDiary.studentParentList.activity.StudentParentActivity;
import com.peltavio.createDiary.teacherList.activity.TeacherListActivity;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppPrivilegeConstants;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a diary: a name, a description, and the students, parents and teachers picked in
 * StudentParentActivity and TeacherListActivity (which leave their picks in the prefs).
 */
public class CreateDiaryActivity extends AppCompatActivity {

    private EditText etDiaryName, etDiaryDescription;
    private TextView tvAddStudentsParents, tvAddTeachers, tvStudentParentCount, tvTeacherCount;
    private Button btnCreateDiary;
    private Dialog pdProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_diary);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.title_create_diary));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A new diary starts with nobody picked.
        clearSelection();
        // onResume runs after onCreate, so the counts it reads have already been cleared and show
        // 0.
        initViews();
    }

    private void initViews() {
        etDiaryName = findViewById(R.id.etDiaryName);
        etDiaryDescription = findViewById(R.id.etDiaryDescription);
        tvAddStudentsParents = findViewById(R.id.tvAddStudentsParents);
        tvAddTeachers = findViewById(R.id.tvAddTeachers);
        tvStudentParentCount = findViewById(R.id.tvStudentParentCount);
        tvTeacherCount = findViewById(R.id.tvTeacherCount);
        btnCreateDiary = findViewById(R.id.btnCreateDiary);

        tvAddStudentsParents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without asking for a result; the picks come back through the prefs,
                // which onResume and createDiary read.
                startActivity(new Intent(CreateDiaryActivity.this, StudentParentActivity.class));
            }
        });
        tvAddTeachers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateDiaryActivity.this, TeacherListActivity.class));
            }
        });
        btnCreateDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDiary();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pickers write their counts when the user ticks; show them on return.
        tvStudentParentCount.setText(String.valueOf(AppUtils.sharedpreferences.getInt(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT_COUNT, 0)));
        tvTeacherCount.setText(String.valueOf(AppUtils.sharedpreferences.getInt(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER_COUNT, 0)));
    }

    private void createDiary() {
        // Only the name is trimmed and required; the description may be empty.
        String diaryName = etDiaryName.getText().toString().trim();
        // A missing key reads as an empty string, which the member check below counts as nothing
        // picked.
        String students = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT, "");
        String parents = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_PARENT, "");
        String teachers = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER, "");
        // The checks run in order: name, then at least one member, then network. So, for example,
        // an empty name is reported even when offline.
        if (!AppUtils.stringNotEmpty(diaryName)) {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.enter_diary_name), Toast.LENGTH_SHORT).show();
            return;
        }
        // One non-empty list is enough; a diary with only teachers picked passes.
        if (!AppUtils.stringNotEmpty(students) && !AppUtils.stringNotEmpty(parents) && !AppUtils.stringNotEmpty(teachers)) {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.select_diary_members), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        showProgress();
        // The user, school and academic year ids come from SP, and the three member strings are
        // sent as read, without parsing.
        CreateDiaryRequest request = new CreateDiaryRequest(SP.USER_ID(), SP.SCHOOL_ID(), SP.ACADEMIC_YEAR_ID(), diaryName,
                etDiaryDescription.getText().toString().trim(), students, parents, teachers);
        PeltavioRestClient.getInstance().getApiService().createDiary(request).enqueue(new Callback<CreateDiaryResponse>() {
            @Override
            public void onResponse(Call<CreateDiaryResponse> call, Response<CreateDiaryResponse> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    Toast.makeText(CreateDiaryActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Clearing before finish means the next create screen, and any picker opened
                    // after it, starts with no ids.
                    clearSelection();
                    finish();
                } else {
                    // A rejected request (isOk false) and a transport failure both keep the form
                    // and the picks, so the user can retry.
                    Toast.makeText(CreateDiaryActivity.this, App.getContext().getResources().getString(R.string.diary_not_created), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateDiaryResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(CreateDiaryActivity.this, App.getContext().getResources().getString(R.string.diary_not_created), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void clearSelection() {
        // The five keys are removed in one editor and applied asynchronously. apply updates the
        // in-memory prefs at once, so reads right after this return the defaults.
        SharedPreferences.Editor editor = AppUtils.sharedpreferences.edit();
        editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT);
        editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_PARENT);
        editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT_COUNT);
        editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER);
        editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER_COUNT);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes; the picks stay in the prefs until the next onCreate clears them.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        // The dialog is created on first use and reused, so retries do not stack dialogs.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so both callbacks
        // can call it.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
