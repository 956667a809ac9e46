/*
 * Lets the user pick a class, section and subject from locally stored data, plus a date range,
 * then opens the report screen with those choices. The spinners cascade: classes load for the
 * stored user id, a chosen class loads its sections, and a chosen section loads its subjects by
 * class-section id. Each spinner lists a prompt at position 0 followed by names, so spinner
 * position i maps to list index i - 1. The date range comes either from the range picker through
 * onDateSet or from the calendar dialog in showDateDialog, and both write fromDate and toDate.
 * Submit checks each choice in order and reports only the first one missing.
 */
package com.peltavio.attendanceModule.advanceAttendance.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.squareup.timessquare.CalendarPickerView;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendanceReport.activities.AdvanceAttendanceReportActivity;
import com.peltavio.databaseHelper.models.Section;
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.MaterialBadgeTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdvanceAttendanceReports extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    private Spinner spnClassName, spnSectionName, spnSubjectName;
    private Button btnSubmit;
    private TextView tvAttendenceReortDate;
    /**
     * The value -1 means nothing is chosen; submit treats any id at or below 0 as unset.
     */
    private int selectedClassId = -1;
    private int selectedSectionId = -1;
    private int classSectionId = -1;
    private int selectedSubjectId = -1;
    private int selectedclassSectionSubjectId = -1;
    private List<com.peltavio.databaseHelper.models.Class> classList;
    private List<Section> sectionList;
    private List<Subject> subjectList;
    private ImageView imgIcon;
    /**
     * Written by onDateSet or showDateDialog. Submit requires only this field to be non-empty, and
     * toDate is passed along unchecked.
     */
    private String fromDate;
    private String toDate;
    private String selectedClassName;
    private String selectedSectionName;
    private String selectedSubjectName;
    /**
     * Never assigned in this class, so the range picker always gets false for auto-highlight.
     */
    private boolean mAutoHighlight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advance_attendance_report, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews looks views up through getView(), which is only non-null once onCreateView has
        // returned, so this setup runs here. initActions needs those fields set first.
        initViews();
        initActions();
        classList = new ArrayList<>();
        sectionList = new ArrayList<>();
        subjectList = new ArrayList<>();
        // Replaces the empty list created just above with the classes stored for the user id, or
        // for an empty id when none is saved.
        classList = AppUtils.databaseHandler.getAllClass(AppUtils.sharedpreferences.getString("userId", ""));
        // The spinner is filled in a posted task, so it runs after the current main-thread
        // message, once view creation has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                populateClassSpinner();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        if (getView() != null) {
            this.spnClassName = getView().findViewById(R.id.spnClassName);
            this.spnSectionName = getView().findViewById(R.id.spnSectionName);
            this.spnSubjectName = getView().findViewById(R.id.spnSubjectName);
            this.tvAttendenceReortDate = getView().findViewById(R.id.tvAttendenceReortDate);
            this.btnSubmit = getView().findViewById(R.id.btnSubmit);
            this.imgIcon = getView().findViewById(R.id.imgIcon);
            imgIcon.setImageResource(R.drawable.ic_report_final);
        }

    }

    private void initActions() {
        tvAttendenceReortDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        spnClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the prompt, so position i maps to classList index i - 1; for
                // example, the third entry shown (i = 2) is classList.get(1).
                if (i > 0) {
                    selectedClassId = classList.get(i - 1).getClass_id();
                    selectedClassName = classList.get(i - 1).getClass_name();
                    if (selectedClassId != -1) {
                        // Choosing a class reloads sections; the section spinner falls back to its
                        // prompt, which clears classSectionId until a new section (and with it a
                        // new subject list) is chosen.
                        loadSectionList(selectedClassId);
                    }
                } else {
                    // Choosing the prompt again clears only the class id; the section and subject
                    // spinners keep what they show.
                    selectedClassId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnSectionName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i > 0) {
                    // Uses the same i - 1 mapping as the class spinner. The class-section id, not
                    // the section id, keys the subject query and is the value submit checks.
                    selectedSectionId = sectionList.get(i - 1).getSection_id();
                    classSectionId = sectionList.get(i - 1).getClassSectionId();
                    selectedSectionName = sectionList.get(i - 1).getSection_name();
                    loadSubjectList(classSectionId);
                } else {
                    selectedSectionId = -1;
                    classSectionId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnSubjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i > 0) {
                    selectedSectionId = subjectList.get(i - 1).getSubject_id();
                    selectedclassSectionSubjectId = subjectList.get(i - 1).getClassSectionSubjectId();
                    selectedSubjectName = subjectList.get(i - 1).getSubject_name();
                } else {
                    // Only the class-section-subject id is cleared, because that is the value
                    // submit checks for the subject.
                    selectedclassSectionSubjectId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadSectionList(int classId) {
        // Sections are read from the database on the calling thread; only the spinner refill is
        // posted to the main looper.
        sectionList = AppUtils.databaseHandler.getAllSection(classId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                populateSectionSpinner();

            }
        });
    }

    private void loadSubjectList(int classSectionId) {

        // Subjects are looked up by the combined class-section id, so they belong to the chosen
        // class and section together.
        subjectList = AppUtils.databaseHandler.getAllSubjectByClassSectionId(classSectionId);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                populateSubjectSpinner();

            }
        });

    }

    private void populateSectionSpinner() {
        // The labels come with the prompt first, keeping the spinner positions one ahead of
        // sectionList, as the section listener expects.
        List<String> lables = new ArrayList<>(fetchSectionNames(sectionList));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSectionName.setAdapter(dataAdapter);

    }

    private void populateSubjectSpinner() {
        List<String> lables = new ArrayList<>(fetchSubjectNames(subjectList));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSubjectName.setAdapter(dataAdapter);

    }

    /**
     * An empty section list yields only the prompt, so the spinner shows just "select section" and
     * no real choice.
     */
    private List<String> fetchSectionNames(List<Section> sectionList) {
        List<String> sectionNameList = new ArrayList<>();
        sectionNameList.add(0, App.getContext().getResources().getString(R.string.select_section));

        for (int i = 0; i < sectionList.size(); i++) {
            sectionNameList.add(sectionList.get(i).getSection_name());
        }
        return sectionNameList;
    }

    /**
     * Same layout as the section labels: the prompt at index 0, then one name per subject in list
     * order.
     */
    private List<String> fetchSubjectNames(List<Subject> subjectList) {
        List<String> subjectNameList = new ArrayList<>();
        subjectNameList.add(0, App.getContext().getResources().getString(R.string.select_subject));

        for (int i = 0; i < subjectList.size(); i++) {
            subjectNameList.add(subjectList.get(i).getSubject_name());
        }
        return subjectNameList;
    }

    private void populateClassSpinner() {
        List<String> lables = new ArrayList<>(getClassNames());


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnClassName.setAdapter(dataAdapter);
    }

    /**
     * Prompt first, then one name per class, matching the i - 1 lookup in the class listener.
     */
    private List<String> getClassNames() {
        List<String> classesList = new ArrayList<>();
        classesList.add(0, App.getContext().getResources().getString(R.string.select_class));

        for (int i = 0; i < classList.size(); i++) {
            classesList.add(classList.get(i).getClass_name());
        }
        return classesList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A range picker restored by the fragment manager under its tag is reattached here so its
        // result still reaches onDateSet. The tag must match the one used in
        // showDateRangeCalender.
        DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The checks run in this order and only the first failing one shows a toast. For
                // the dates, only fromDate is checked.
                if (selectedClassId <= 0) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                } else if (classSectionId <= 0) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_section), Toast.LENGTH_SHORT).show();
                } else if (selectedclassSectionSubjectId <= 0) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_any_subject), Toast.LENGTH_SHORT).show();
                } else if (fromDate == null || fromDate.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_date), Toast.LENGTH_SHORT).show();
                } else {

                    // The dates go out exactly as stored in fromDate and toDate, in whichever
                    // format the dialog that set them wrote.
                    Intent intent = new Intent(getActivity(), AdvanceAttendanceReportActivity.class);
                    intent.putExtra("selectedClassId", selectedClassId);
                    intent.putExtra("classSectionId", classSectionId);
                    intent.putExtra("selectedclassSectionSubjectId", selectedclassSectionSubjectId);
                    intent.putExtra("selectedSectionName", selectedSectionName);
                    intent.putExtra("selectedClassName", selectedClassName);
                    intent.putExtra("selectedSubjectName", selectedSubjectName);
                    intent.putExtra("startDate", fromDate);
                    intent.putExtra("endDate", toDate);
                    startActivity(intent);
                }
                break;

            case R.id.tvAttendenceReortDate:
                showDateRangeCalender();
                break;
        }
    }

    public void showDateRangeCalender(){
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date and returns its range through onDateSet.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                AdvanceAttendanceReports.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setAutoHighlight(mAutoHighlight);
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Offers a second way to pick the range: a calendar dialog that runs from today to five years
     * ahead and preselects today and tomorrow. Because it is not cancelable, only its select
     * button closes it.
     */
    public void showDateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.calendar_dialog);
        final Calendar calendarDate = Calendar.getInstance();
        Date todayDate = calendarDate.getTime();
        final CalendarPickerView calendarView = dialog.findViewById(R.id.calendar_view);
        calendarDate.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendarDate.getTime();

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 5);

        ArrayList<Date> dates = new ArrayList<>();
        dates.add(todayDate);
        dates.add(tomorrow);

        calendarView.init(todayDate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(dates);
        MaterialBadgeTextView btnSelectDate = dialog.findViewById(R.id.btnSelectDates);
        btnSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Date> selectedDatesList = (ArrayList<Date>) calendarView.getSelectedDates();

                Date firstDate = null;
                Date lastDate = null;

                // This pattern matches Date.toString output, which is always in English, so parsing
                // with Locale.US turns each selected date back into a Date.
                DateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
                try {
                    // The first and last selected dates bound the range; when only one date is
                    // selected, both ends are that date.
                    firstDate = formatter.parse(selectedDatesList.get(0).toString());
                    lastDate = formatter.parse(selectedDatesList.get(selectedDatesList.size() - 1).toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final Calendar fromCalender = Calendar.getInstance();
                fromCalender.setTime(firstDate);
                Calendar toCalender = Calendar.getInstance();
                toCalender.setTime(lastDate);



                // Calendar months start at 0, hence the + 1, and no part is zero-padded. For
                // example, year Y, Calendar month 2 and day 5 give fromDate 'Y-3-5': with quotes
                // and a trailing colon, while toDate starts with a colon instead; the label shows
                // day-month-year for both ends.
                fromDate = "'" + fromCalender.get(Calendar.YEAR) + "-" + (fromCalender.get(Calendar.MONTH) + 1) + "-" + fromCalender.get(Calendar.DAY_OF_MONTH) + "':";
                toDate = ":'" + toCalender.get(Calendar.YEAR) + "-" + (toCalender.get(Calendar.MONTH) + 1) + "-" + toCalender.get(Calendar.DAY_OF_MONTH)+"'";
                tvAttendenceReortDate.setText(fromCalender.get(Calendar.DAY_OF_MONTH) + "-" + (fromCalender.get(Calendar.MONTH) + 1) + "-" + fromCalender.get(Calendar.YEAR) + " - " + toCalender.get(Calendar.DAY_OF_MONTH) + "-" + (toCalender.get(Calendar.MONTH) + 1) + "-" + toCalender.get(Calendar.YEAR));
                tvAttendenceReortDate.setTextColor(Color.parseColor("#000000"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The Date constructor takes years since 1900 and zero-based months, matching the picker's
        // values, and gives midnight local time on that day.
        Date date = new Date((year-1900),monthOfYear,dayOfMonth);
        Date dateEnd = new Date((yearEnd-1900),monthOfYearEnd,dayOfMonthEnd);
        Date todayDate = Calendar.getInstance().getTime();

        // Both ends must come before now. Since now includes the time of day, a range ending today
        // passes, while one ending tomorrow or later shows the toast and keeps the previous dates.
        if (date.compareTo(todayDate) < 0 && dateEnd.compareTo(todayDate) < 0) {
            // Stored as year/month/day, with months shifted to start at 1 and no padding; for
            // example, picker values year Y, month 0 and day 7 give Y/1/7. The label then joins
            // both ends with a hyphen.
            fromDate = (year) +
                    "/" + (monthOfYear + 1) +
                    "/" + dayOfMonth;
            toDate = (yearEnd) +
                    "/" + (monthOfYearEnd + 1) +
                    "/" + dayOfMonthEnd;

            tvAttendenceReortDate.setText(String.format("%s-%s", fromDate, toDate));
        }else{
            Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.selected_date_cannot_be_after_current_date), Toast.LENGTH_SHORT).show();
        }
    }
}
