/*
 * Collects a class, a section and a date range, then opens NormalAttendanceReportActivity with
 * them as intent extras. When the view is created, a worker thread reads the classes for the
 * stored userId and posts back to the main thread to fill the class spinner. Picking a class loads
 * that class's sections into the second spinner. Both spinners put a placeholder at position 0, so
 * spinner position i maps to list index i - 1. The range comes either from the range
 * DatePickerDialog through onDateSet or from the CalendarPickerView dialog in showDateDialog, and
 * each writes fromDate and toDate in its own text format.
 */
package com.peltavio.attendanceModule.normalAttendance.fragments;

import android.app.Dialog;
import android.content.Context;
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
import com.peltavio.attendanceModule.normalAttendanceReport.activities.NormalAttendanceReportActivity;
import com.peltavio.databaseHelper.models.Section;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.MaterialBadgeTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceReports extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private Spinner spnClassName, spnSectionName;
    private TextView tvAttendenceReortDate;
    private Button btnSubmit;
    private ImageView imgIcon;
    private Dialog pdProgress;
    /**
     * -1 means nothing is chosen. onClick rejects any value below 1, so both the placeholder and
     * an id of 0 block submission.
     */
    private int selectedClassId = -1;
    private int selectedSectionId = -1;
    /**
     * Link id taken from the chosen Section. This value, not selectedSectionId, is the one sent to
     * the report screen and checked on submit.
     */
    private int classSectionId=-1;
    private String selectedClassName = "";
    private String selectedSectionName = "";
    private List<com.peltavio.databaseHelper.models.Class> classList;
    private List<Section> sectionList;
    /**
     * Stays empty until a range is picked. onClick checks only fromDate, and every place that sets
     * it also sets toDate.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * Stored in onAttach so that showProgress can build the progress dialog.
     */
    private Context context;
    private Thread thread;
    private boolean mAutoHighlight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance_reports, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews must run before initActions, because initActions attaches listeners to the
        // views that initViews looks up.
        initViews();
        initActions();
        classList = new ArrayList<>();
        sectionList = new ArrayList<>();
        // Stays visible until the runnable posted by the worker hides it.
        showProgress();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Database read done off the main thread. It replaces the empty list set above
                // with the user's classes, using the userId from shared preferences, or "" if none
                // is stored.
                classList = AppUtils.databaseHandler.getAllClass(AppUtils.sharedpreferences.getString("userId", ""));
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        populateClassSpinner();
                    }
                };
                // Views may only be touched on the main thread, so hiding the progress and filling
                // the spinner are posted to its Looper.
                mainHandler.post(myRunnable);
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        if (getView() != null) {
            spnClassName = getView().findViewById(R.id.spnClassName);
            spnSectionName = getView().findViewById(R.id.spnSectionName);
            tvAttendenceReortDate = getView().findViewById(R.id.tvAttendenceReortDate);
            btnSubmit = getView().findViewById(R.id.btnSubmit);
            imgIcon = getView().findViewById(R.id.imgIcon);
            imgIcon.setImageResource(R.drawable.ic_report_final);
        }
    }

    private void initActions() {
        tvAttendenceReortDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        spnClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: with classList [A, B], the spinner shows [placeholder, A, B], so
                // choosing position 2 reads classList.get(1), which is B.
                if (i > 0) {
                    selectedClassId = classList.get(i - 1).getClass_id();
                    selectedClassName = classList.get(i - 1).getClass_name();
                    if (selectedClassId != -1) {
                        loadSectionList(selectedClassId);
                    }
                } else {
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
                // Same offset as the class spinner: fetchSectionNames puts the placeholder at 0,
                // so real sections start at sectionList index i - 1. Choosing the placeholder
                // (also refired when the class changes) clears the section choice.
                if (i > 0) {
                    selectedSectionId = sectionList.get(i - 1).getSection_id();
                    classSectionId= sectionList.get(i - 1).getClassSectionId();
                    selectedSectionName = sectionList.get(i - 1).getSection_name();
                } else {
                    selectedSectionId = -1;
                    classSectionId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Runs the section query on the calling thread, which here is the class spinner callback on
     * the main thread. The spinner refill is posted, so it runs after the current selection
     * callback returns.
     */
    private void loadSectionList(int selectedClassId) {
        sectionList = AppUtils.databaseHandler.getAllSection(selectedClassId);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                populateSectionSpinner();
            }
        };
        mainHandler.post(myRunnable);
    }

    private void populateSectionSpinner() {
        List<String> sectionNames = new ArrayList<>(fetchSectionNames(sectionList));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sectionNames);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSectionName.setAdapter(arrayAdapter);
    }

    private List<String> fetchSectionNames(List<Section> sectionList) {
        List<String> sectionNames = new ArrayList<>();
        // The placeholder goes first, so the list holds sectionList.size() + 1 entries, and this
        // is why the selection listener subtracts one.
        sectionNames.add(0, App.getContext().getResources().getString(R.string.select_section));
        for (int i = 0; i < sectionList.size(); i++) {
            sectionNames.add(sectionList.get(i).getSection_name());
        }
        return sectionNames;
    }

    private void populateClassSpinner() {
        List<String> classNames = new ArrayList<>(getClassNames());
        // The worker can post back after the fragment has been detached. In that case
        // getActivity() is null and the spinner is left as it was.
        if (getActivity() != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, classNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnClassName.setAdapter(arrayAdapter);
        }
    }

    private List<String> getClassNames() {
        List<String> classNames = new ArrayList<>();
        classNames.add(0, App.getContext().getResources().getString(R.string.select_class));
        for (int i = 0; i < classList.size(); i++) {
            classNames.add(classList.get(i).getClass_name());
        }
        return classNames;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A date picker restored by the activity's fragment manager, for example after recreation,
        // still points at its old listener. Looking it up by the tag used in onClick and rebinding
        // it makes picked ranges reach this instance.
        DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Checks run in order: class, then section, then date. Only the first missing item
                // is reported.
                if (selectedClassId < 1) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                } else if (classSectionId < 1) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_section), Toast.LENGTH_SHORT).show();
                } else if (fromDate.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_date), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), NormalAttendanceReportActivity.class);
                    intent.putExtra("selectedClassId", selectedClassId);
                    // The report screen receives classSectionId rather than the raw section id.
                    intent.putExtra("classSectionId", classSectionId);
                    intent.putExtra("selectedClassName", selectedClassName);
                    intent.putExtra("selectedSectionName", selectedSectionName);
                    // These carry whichever format last set the range: slash-separated from
                    // onDateSet, or the quoted form from showDateDialog.
                    intent.putExtra("startDate", fromDate);
                    intent.putExtra("endDate", toDate);
                    startActivity(intent);
                }
                break;
            case R.id.tvAttendenceReortDate:
                Calendar calendar = Calendar.getInstance();
                // Opens the range picker on today's date, with a 0-based month that matches
                // Calendar. The chosen range comes back through onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        AttendanceReports.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setAutoHighlight(mAutoHighlight);
                // onResume searches for this tag to reattach the listener.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                break;
        }
    }

    /**
     * Shows a full-screen range calendar in a dialog. The chosen first and last days are written
     * into fromDate and toDate, and the label is updated.
     */
    public void showDateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so it closes only through btnSelectDates.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.calendar_dialog);
        Calendar nextYear;
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        final CalendarPickerView calendarView = dialog.findViewById(R.id.calendar_view);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();
        nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 5);
        ArrayList<Date> dates = new ArrayList<>();
        dates.add(today);
        dates.add(tomorrow);
        // Selectable days run from today to five years ahead. RANGE mode starts with today and
        // tomorrow selected.
        calendarView.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
        MaterialBadgeTextView btnSelectDates = dialog.findViewById(R.id.btnSelectDates);
        btnSelectDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Date> selectedDates = (ArrayList<Date>) calendarView.getSelectedDates();
                // The pattern matches Date.toString output, which is always in English, so each
                // selected Date is turned into text and parsed back with Locale.US.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
                Date firstDate = null;
                Date lastDate = null;
                try {
                    // The first and last selected entries are taken as the two ends of the range.
                    firstDate = simpleDateFormat.parse(selectedDates.get(0).toString());
                    lastDate = simpleDateFormat.parse(selectedDates.get(selectedDates.size() - 1).toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar fromCalendar = Calendar.getInstance();
                fromCalendar.setTime(firstDate);
                Calendar toCalendar = Calendar.getInstance();
                toCalendar.setTime(lastDate);
                // The month is shifted from 0-based and nothing is zero-padded, so month index 2
                // with day 7 becomes ...-3-7. The quotes and colons leave fromDate ending in ':
                // and toDate starting with :'.
                fromDate = "'" + fromCalendar.get(Calendar.YEAR) + "-" + (fromCalendar.get(Calendar.MONTH) + 1) + "-" + fromCalendar.get(Calendar.DAY_OF_MONTH) + "':";
                toDate = ":'" + toCalendar.get(Calendar.YEAR) + "-" + (toCalendar.get(Calendar.MONTH) + 1) + "-" + toCalendar.get(Calendar.DAY_OF_MONTH) + "'";
                // The label uses day-month-year order, unlike the year-first stored strings.
                tvAttendenceReortDate.setText(fromCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (fromCalendar.get(Calendar.MONTH) + 1) + "-" + fromCalendar.get(Calendar.YEAR) + " - " + toCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (toCalendar.get(Calendar.MONTH) + 1) + "-" + toCalendar.get(Calendar.YEAR));
                tvAttendenceReortDate.setTextColor(Color.parseColor("#000000"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The deprecated Date constructor takes years since 1900 and a 0-based month, and builds
        // local midnight of that day.
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        Date dateEnd = new Date(yearEnd - 1900, monthOfYearEnd, dayOfMonthEnd);
        Date nowDate = Calendar.getInstance().getTime();
        // Both ends are compared at midnight, so today passes because its midnight is before the
        // current time, while tomorrow fails. The order of start and end is not compared here.
        if (date.compareTo(nowDate) < 0 && dateEnd.compareTo(nowDate) < 0) {
            // Example: year Y, monthOfYear 0 and day 5 are stored as Y/1/5, with a 1-based month
            // and no padding.
            fromDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
            toDate = yearEnd + "/" + (monthOfYearEnd + 1) + "/" + dayOfMonthEnd;
            tvAttendenceReortDate.setText(String.format("%s-%s", fromDate, toDate));
        } else {
            // A rejected range leaves any earlier fromDate and toDate unchanged.
            Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.selected_date_cannot_be_after_current_date), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public void showProgress() {
        if (pdProgress == null) {
            // The dialog is created once and reused. It uses the context saved in onAttach, so
            // this needs the fragment to be attached.
            pdProgress = DialogHandler.getInstance().createProgress(context, getActivity());
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // The isShowing check makes repeated calls, or a call made before showProgress, do
        // nothing.
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Code will only trigger when this page is visible to user.
        if (isVisibleToUser) {
            // When this page becomes visible again, the stored range is shown again as
            // fromDate-toDate, but only if both ends are set.
            if (AppUtils.stringNotEmpty(fromDate) && AppUtils.stringNotEmpty(toDate)) {
                tvAttendenceReortDate.setText(String.format("%s-%s", fromDate, toDate));
            }
        }
    }
}
