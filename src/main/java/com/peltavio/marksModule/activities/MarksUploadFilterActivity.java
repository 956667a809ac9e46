/*
 * Fetches the choice lists for the stored user, school and academic year, fills up to three
 * spinners, and on Next starts MarksEntryActivity with the chosen ids. Subclasses change it
 * through four hooks: uploadType, titleRes, itemLabelRes and itemsOf. Left as they are, these
 * hooks give the marks case. uploadType alone decides whether the exam spinner shows and whether
 * an exam is required and sent. Each spinner's adapter is built on a list field that setChoices
 * refills in place, so openEntry can read a selection back by its position in that same list.
 */
package com.peltavio.marksModule.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.marksModule.models.response.wrapper.MarksFilterResponse;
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
 * Upload marks: the teacher picks a class section, a subject and an exam, then enters each
 * student's marks in MarksEntryActivity. The grade and term-attendance uploads pick their own
 * second list (see the subclasses) and no exam.
 */
public class MarksUploadFilterActivity extends AppCompatActivity {

    private Spinner spnClassSection, spnItem, spnExam;
    private TextView tvItemLabel, tvExamLabel;
    private Button btnNext;
    private Dialog pdProgress;
    /**
     * These back the spinner adapters. They are cleared and refilled but never replaced, so
     * spinner positions always index them.
     */
    private List<MarksFilterResponse.FilterItem> classSections = new ArrayList<>();
    private List<MarksFilterResponse.FilterItem> items = new ArrayList<>();
    private List<MarksFilterResponse.FilterItem> exams = new ArrayList<>();

    /**
     * The kind of entry: "marks", "grades" or "attendance".
     */
    protected String uploadType() {
        return MarksEntryActivity.TYPE_MARKS;
    }

    /**
     * This title is shown in the action bar and passed on as the entry screen's title.
     */
    protected int titleRes() {
        return R.string.title_upload_marks;
    }

    protected int itemLabelRes() {
        return R.string.label_subject;
    }

    /**
     * Chooses the second spinner's list from the fetched filters. A null result becomes an empty
     * spinner through setChoices.
     */
    protected List<MarksFilterResponse.FilterItem> itemsOf(MarksFilterResponse.Filters filters) {
        return filters.getSubjects();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_upload_filter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(titleRes()));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initViews must run first, because the fetchFilters callback fills the spinners it finds.
        initViews();
        if (AppUtils.isNetworkAvailable(this)) {
            fetchFilters();
        } else {
            AppUtils.showInternetError(this);
        }
    }

    private void initViews() {
        spnClassSection = findViewById(R.id.spnClassSection);
        spnItem = findViewById(R.id.spnItem);
        spnExam = findViewById(R.id.spnExam);
        tvItemLabel = findViewById(R.id.tvItemLabel);
        tvExamLabel = findViewById(R.id.tvExamLabel);
        btnNext = findViewById(R.id.btnNext);
        tvItemLabel.setText(App.getContext().getResources().getString(itemLabelRes()));
        // Only the marks type uses an exam. For the other types the exam spinner and its label are
        // gone from the layout, and openEntry neither requires nor reads an exam.
        boolean withExam = MarksEntryActivity.TYPE_MARKS.equals(uploadType());
        spnExam.setVisibility(withExam ? View.VISIBLE : View.GONE);
        tvExamLabel.setVisibility(withExam ? View.VISIBLE : View.GONE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEntry();
            }
        });
    }

    /**
     * Runs once, from onCreate. On any failure the lists stay empty, so Next only shows the
     * nothing-to-upload toast.
     */
    private void fetchFilters() {
        showProgress();
        PeltavioRestClient.getInstance().getApiService().fetchMarksFilters(SP.USER_ID(), SP.SCHOOL_ID(), SP.ACADEMIC_YEAR_ID())
                .enqueue(new Callback<MarksFilterResponse>() {
                    @Override
                    public void onResponse(Call<MarksFilterResponse> call, Response<MarksFilterResponse> response) {
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                            MarksFilterResponse.Filters filters = response.body().getResponseObject();
                            setChoices(spnClassSection, classSections, filters.getClassSections());
                            setChoices(spnItem, items, itemsOf(filters));
                            // Exams are loaded for every type, though only the marks type shows or
                            // reads them.
                            setChoices(spnExam, exams, filters.getExams());
                        } else {
                            Toast.makeText(MarksUploadFilterActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MarksFilterResponse> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(MarksUploadFilterActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A null source leaves an empty spinner. Each row's text comes from FilterItem.toString, which
     * returns the name.
     */
    private void setChoices(Spinner spinner, List<MarksFilterResponse.FilterItem> target, List<MarksFilterResponse.FilterItem> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
        ArrayAdapter<MarksFilterResponse.FilterItem> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, target);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void openEntry() {
        boolean withExam = MarksEntryActivity.TYPE_MARKS.equals(uploadType());
        // With an empty list the spinner's selected position is -1, so the indexing below would
        // throw; this check returns first.
        if (classSections.isEmpty() || items.isEmpty() || (withExam && exams.isEmpty())) {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.nothing_to_upload_for), Toast.LENGTH_SHORT).show();
            return;
        }
        MarksFilterResponse.FilterItem classSection = classSections.get(spnClassSection.getSelectedItemPosition());
        MarksFilterResponse.FilterItem item = items.get(spnItem.getSelectedItemPosition());
        Intent intent = new Intent(this, MarksEntryActivity.class);
        intent.putExtra("uploadType", uploadType());
        intent.putExtra("classSectionId", classSection.getId());
        intent.putExtra("itemId", item.getId());
        // Example: section "8 A", subject "Maths" and exam "Unit Test" give "8 A - Maths - Unit
        // Test". Grades and attendance stop after the second part.
        String header = classSection.getName() + " - " + item.getName();
        // Without an exam, examId and fullMarks are not put, so the entry screen reads 0 and null.
        if (withExam) {
            MarksFilterResponse.FilterItem exam = exams.get(spnExam.getSelectedItemPosition());
            intent.putExtra("examId", exam.getId());
            intent.putExtra("fullMarks", exam.getFullMarks());
            header = header + " - " + exam.getName();
        }
        intent.putExtra("header", header);
        intent.putExtra("title", App.getContext().getResources().getString(titleRes()));
        // The entry screen sends its own upload, and this screen stays beneath it in the back
        // stack.
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress dialog is created on first use and reused; both fetch callbacks hide it.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
