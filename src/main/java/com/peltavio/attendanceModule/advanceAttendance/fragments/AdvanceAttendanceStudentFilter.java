/*
 * Collects a subject, one or more class-sections, one or more periods and a date that is not in
 * the future, then opens TakeAdvanceAttendance with those choices as intent extras. The steps are
 * gated in order: the class-section picker needs a subject, the period picker needs a
 * class-section, and the date picker needs a period. Subjects, class-sections and periods are read
 * from AppUtils.databaseHandler, using the stored userId and schoolId preferences. Each
 * multi-select dialog toggles selected flags on a shared CustomObject list, and its Done button
 * turns those flags into the summary text and the id strings that gate the next step.
 */
package com.peltavio.attendanceModule.advanceAttendance.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.activities.AttendanceStatus;
import com.peltavio.attendanceModule.advanceAttendance.activities.TakeAdvanceAttendance;
import com.peltavio.customDialog.CustomDialogMultipleItemSelect;
import com.peltavio.customDialog.CustomObject;
import com.peltavio.databaseHelper.models.ClassSectionSubject;
import com.peltavio.databaseHelper.models.Period;
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.utils.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdvanceAttendanceStudentFilter extends Fragment implements View.OnClickListener {
    private View rootView;
    private Spinner spnSubject;
    private TextView tvClassSection, tvPeriod, tvAttendaceDate;
    private Button btnSubmit, btnAttendanceStatus;
    private ImageView imgIcon, imgSelectClassSection, imgPeriod;

    /**
     * -1 means the spinner is on its placeholder row; the class-section click handler refuses to
     * open the picker while it holds this value.
     */
    private int selectedSubjectId = -1;
    private List<Subject> subjectList;

    private List<ClassSectionSubject> classSectionList;
    /**
     * Holds the bracketed list text of the chosen class-section ids, or "" when none is chosen;
     * the period picker opens only when this is non-empty.
     */
    private String selectedClassSectionSubjectId = "";
    /**
     * Raised by a new subject choice and cleared once the class-section dialog has rebuilt its
     * names, so the database is read only once per subject.
     */
    private boolean isSubjectChanged;
    private CustomDialogMultipleItemSelect classSectionAdapter;
    /**
     * Shared with the class-section dialog's adapter; its selected flags are the only record of
     * which rows are ticked until Done is pressed.
     */
    private List<CustomObject> classSectionNames = new ArrayList<>();
    /**
     * Plain string ids of the ticked class-sections, passed unchanged to TakeAdvanceAttendance.
     */
    private List<String> selectedClassSectionIdsList;

    private List<Period> periodList;
    /**
     * Bracketed list text of the ticked period ids, or "" when none is ticked; the date picker
     * opens only when this is non-empty.
     */
    private String selectedPeriodIds = "";
    private List<CustomObject> periodNames = new ArrayList<>();
    private List<String> selectedPeriodNamesList = new ArrayList<>();
    /**
     * Stays null until the period dialog first opens; after that it and periodNames are reused for
     * every later opening.
     */
    private CustomDialogMultipleItemSelect periodAdapter;

    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Kept in yyyy-MM-dd with Locale.US, which is the form sent to TakeAdvanceAttendance, separate
     * from the date text shown on screen.
     */
    private String attendanceDate = null;

    private String selectedSubjectName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here so they exist before onViewCreated attaches listeners to them.
        rootView = inflater.inflate(R.layout.fragment_advance_attendance_filter, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initActions must run before initData, because initData reads myCalendar and initActions
        // is where myCalendar is created.
        initActions();
        initData();
        subjectList = new ArrayList<>();
        classSectionList = new ArrayList<>();
        periodList = new ArrayList<>();

        // Subjects are read on the calling thread; the spinner is filled in a posted task, so it
        // runs only after this callback has returned.
        subjectList = AppUtils.databaseHandler.getAllSubject(AppUtils.sharedpreferences.getString("userId", ""));
        Handler populateSubjectSpinner = new Handler(Looper.getMainLooper());
        populateSubjectSpinner.post(new Runnable() {
            @Override
            public void run() {
                populateSubjectSpinner();
            }
        });
    }


    private void initData() {


        // Shows today in the on-screen field, while the line below keeps the same day in server
        // form.
        String dateStr = new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        tvAttendaceDate.setText(dateStr);
        SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        attendanceDate = sdfServer.format(myCalendar.getTime());
    }

    private void initActions() {
        tvAttendaceDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnAttendanceStatus.setOnClickListener(this);

        myCalendar = Calendar.getInstance();
        // Runs after the user picks a date; the picked fields are written into myCalendar before
        // the check, so the next picker opens on that day.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Formatting both dates as yyyy/MM/dd and parsing them back drops the time of day.
                // Picking today therefore compares equal and is accepted, while picking tomorrow
                // compares greater than zero and shows the future-date toast.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                String currentDate = dateFormat.format(Calendar.getInstance().getTime());
                String selectedDate = dateFormat.format(myCalendar.getTime());
                Date today = new Date();
                Date pickedDay = new Date();
                try {
                    today = dateFormat.parse(currentDate);
                    pickedDay = dateFormat.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (pickedDay.compareTo(today) > 0) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.future_date_not_selected), Toast.LENGTH_SHORT).show();
                } else {
                    setDate();
                }
            }

        };
        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 is the placeholder added by getSubjectName, so row n maps to subjectList
                // index n - 1; for example, row 3 selects subjectList.get(2).
                if (position > 0) {
                    selectedSubjectId = subjectList.get(position - 1).getSubject_id();
                    selectedSubjectName = subjectList.get(position - 1).getSubject_name();
                    // The old class-section list and choice are dropped and isSubjectChanged is
                    // raised, so the next tap on tvClassSection reloads from the database and
                    // rebuilds the selectable names.
                    classSectionList = new ArrayList<>();
                    tvClassSection.setText(App.getContext().getResources().getString(R.string.select_class_or_section));
                    selectedClassSectionSubjectId = "";
                    selectedClassSectionIdsList = new ArrayList<>();
                    isSubjectChanged = true;
                } else {
                    // Going back to the placeholder only clears the subject id; any class-section
                    // already chosen is left as it was.
                    selectedSubjectId = -1;
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvClassSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking class-sections needs a real subject, because they are loaded by the
                // subject id.
                if (selectedSubjectId != -1) {
                    loadClassSectionList(selectedSubjectId);
                } else {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_any_subject), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Periods are looked up by school and not by class-section, but a class-section
                // must already be chosen; a missing schoolId falls back to "0".
                if (AppUtils.stringNotEmpty(selectedClassSectionSubjectId)) {
                    loadPeriodList(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "0")));
                } else {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_any_class_section), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void loadPeriodList(int id) {
        periodList = AppUtils.databaseHandler.getPeriodList(id);
        // A null or empty period list opens no dialog and shows no message.
        if (periodList != null && periodList.size() > 0) {
            showPeriodDialog();
        }
    }

    /**
     * Writes the accepted date in both forms: dd/MM/yyyy for the field on screen and yyyy-MM-dd
     * for the intent.
     */
    private void setDate() {
        SimpleDateFormat sdfView = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        SimpleDateFormat sdfServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        tvAttendaceDate.setText(sdfView.format(myCalendar.getTime()));
        attendanceDate = sdfServer.format(myCalendar.getTime());
    }

    private void loadClassSectionList(int subjectId) {
        // The list is reloaded only after a subject change; otherwise the cached list and its
        // ticks are reused. The dialog is shown from a posted main-thread task.
        if (isSubjectChanged)
            classSectionList = AppUtils.databaseHandler.getAllClassSection(subjectId);
        Handler displayClassSectionDialog = new Handler(Looper.getMainLooper());
        displayClassSectionDialog.post(new Runnable() {
            @Override
            public void run() {
                showClassSectionDialog();
            }
        });
    }

    private void showClassSectionDialog() {

        // A new Dialog is built each time it opens, but the list it shows comes from the fields,
        // so earlier ticks reappear.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);
        TextView tvHeader = dialog.findViewById(R.id.tvHeader);
        tvHeader.setText(App.getContext().getResources().getString(R.string.select_class_or_section));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Tapping outside cannot close the dialog, so the summary and ids are always recomputed
        // through Done.
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        View btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextForClassSection();
                dialog.dismiss();

            }
        });

        final ListView listView = dialog.findViewById(R.id.listView);
        final ImageView cbClassSelectionAll = dialog.findViewById(R.id.cbGroupSelectionAll);
        cbClassSelectionAll.setImageResource(R.drawable.custom_check_box);
        boolean isAllItemSelected = true;
        // Names are rebuilt, with every tick cleared, only when the subject changed. The flag is
        // then reset, so reopening for the same subject keeps the earlier selection.
        if (isSubjectChanged) {
            classSectionNames = fetchClassSectionNames(classSectionList);
        }
        isSubjectChanged = false;

        classSectionAdapter = new CustomDialogMultipleItemSelect(getActivity(), classSectionNames);
        listView.setAdapter(classSectionAdapter);
        // The header box starts ticked only when every row is ticked; an empty list leaves
        // isAllItemSelected true, so it starts ticked.
        for (CustomObject customObject : classSectionNames) {
            if (!customObject.isSelected()) {
                isAllItemSelected = false;
            }
        }

        if (isAllItemSelected) {
            cbClassSelectionAll.setSelected(true);
        } else {
            cbClassSelectionAll.setSelected(false);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                // Toggles one row, then rescans all rows so the header box matches, for example
                // unticking it as soon as any single row is cleared.
                if (classSectionNames.get(position).isSelected()) {
                    classSectionNames.get(position).setSelected(false);
                } else {
                    classSectionNames.get(position).setSelected(true);
                }

                boolean isAllItemSelected = true;
                for (CustomObject customObject : classSectionNames) {
                    if (!customObject.isSelected())
                        isAllItemSelected = false;
                }
                if (isAllItemSelected) {
                    cbClassSelectionAll.setSelected(true);
                } else {
                    cbClassSelectionAll.setSelected(false);
                }
                classSectionAdapter.refreshAdapter(classSectionNames);
            }
        });

        cbClassSelectionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The header box flips its own state and applies that state to every row, then the
                // adapter is redrawn from the same list.
                if (cbClassSelectionAll.isSelected()) {
                    cbClassSelectionAll.setSelected(false);
                    checkAllClassSection(false);
                } else {
                    cbClassSelectionAll.setSelected(true);
                    checkAllClassSection(true);
                }
                classSectionAdapter.refreshAdapter(classSectionNames);
            }
        });
    }

    private void checkAllClassSection(boolean isSelect) {
        for (CustomObject customObject : classSectionNames) {
            customObject.setSelected(isSelect);
        }
    }

    /**
     * Reads the ticks into selectedClassSectionIdsList and the summary text; it is called only
     * from Done.
     */
    private void setTextForClassSection() {
        if (classSectionNames != null) {
            selectedClassSectionIdsList = new ArrayList<>();
            List<String> sectionNames = new ArrayList<>();
            for (CustomObject customObject : classSectionNames) {
                if (customObject.isSelected()) {
                    selectedClassSectionIdsList.add(customObject.getId() + "");
                    sectionNames.add(customObject.getName());
                }
            }
            if (selectedClassSectionIdsList.size() > 0) {
                // List.toString gives text such as "[12, 15]", and period loading needs this field
                // to be non-empty.
                selectedClassSectionSubjectId = selectedClassSectionIdsList.toString();
                if (sectionNames.size() == 1) {
                    tvClassSection.setText(sectionNames.get(0));
                } else {
                    // With three ticks, for example "7 A", "7 B" and "8 A", the field shows "7 A"
                    // followed by a blue "(+2)".
                    tvClassSection.setText(Html.fromHtml(sectionNames.get(0) + "<font color='#0000ff'> (+" + (sectionNames.size() - 1) + ")</font>"));

                }
            } else {
                tvClassSection.setText(App.getContext().getResources().getString(R.string.select_class_or_section));
                selectedClassSectionSubjectId = "";
            }
        }
    }

    private void showPeriodDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);
        TextView tvHeader = dialog.findViewById(R.id.tvHeader);
        tvHeader.setText(App.getContext().getResources().getString(R.string.select_periods));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        View btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextForPeriods();
                dialog.dismiss();

            }
        });

        // Periods are read again here for the same schoolId; this reads the preference with an
        // empty default, unlike loadPeriodList.
        periodList = AppUtils.databaseHandler.getPeriodList(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")));
        final ListView listView = dialog.findViewById(R.id.listView);
        final ImageView cbPeriodSelectionAll = dialog.findViewById(R.id.cbGroupSelectionAll);
        cbPeriodSelectionAll.setImageResource(R.drawable.custom_check_box);
        // Period selections are built once and kept across dialog openings
        if (periodAdapter == null) {
            // Because names are built only on first opening, periods read by later openings do not
            // change the rows shown.
            periodNames = fetchPeriodNames(periodList);

            periodAdapter = new CustomDialogMultipleItemSelect(getActivity(), periodNames);
        }
        listView.setAdapter(periodAdapter);
        boolean isAllItemSelected = true;
        for (CustomObject customObject : periodNames) {
            if (!customObject.isSelected()) {
                isAllItemSelected = false;
            }
        }
        if (isAllItemSelected) {
            cbPeriodSelectionAll.setSelected(true);
        } else {
            cbPeriodSelectionAll.setSelected(false);
        }
        // Same toggling and header check as the class-section list, but the adapter is redrawn
        // before the header state is recomputed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                if (periodNames.get(position).isSelected()) {
                    periodNames.get(position).setSelected(false);
                } else {
                    periodNames.get(position).setSelected(true);
                }
                periodAdapter.refreshAdapter(periodNames);
                boolean isAllItemSelected = true;
                for (CustomObject customObject : periodNames) {
                    if (!customObject.isSelected())
                        isAllItemSelected = false;
                }
                if (isAllItemSelected) {
                    cbPeriodSelectionAll.setSelected(true);
                } else {
                    cbPeriodSelectionAll.setSelected(false);
                }
            }
        });
        // The header box flips its own state and applies that state to every period, then the
        // adapter is redrawn.
        cbPeriodSelectionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cbPeriodSelectionAll.isSelected()) {
                    cbPeriodSelectionAll.setSelected(false);
                    checkAllPeriods(false);
                } else {
                    cbPeriodSelectionAll.setSelected(true);
                    checkAllPeriods(true);
                }
                periodAdapter.refreshAdapter(periodNames);
            }
        });
    }

    private void checkAllPeriods(boolean isSelect) {
        for (CustomObject customObject : periodNames) {
            customObject.setSelected(isSelect);
        }
    }

    /**
     * Rebuilds selectedPeriodNamesList and selectedPeriodIds from the ticks; an empty selection
     * resets the field text and sets the ids to "", which closes the date picker again.
     */
    private void setTextForPeriods() {
        if (periodNames != null) {
            List<String> periodIds = new ArrayList<>();
            selectedPeriodNamesList = new ArrayList<>();
            for (CustomObject customObject : periodNames) {
                if (customObject.isSelected()) {
                    periodIds.add(customObject.getId() + "");
                    selectedPeriodNamesList.add(customObject.getName());
                }
            }
            if (periodIds.size() > 0) {
                selectedPeriodIds = periodIds.toString();
                if (selectedPeriodNamesList.size() == 1) {
                    tvPeriod.setText(selectedPeriodNamesList.get(0));
                } else {
                    // Two ticked periods, such as "P1" and "P2", show as "P1" followed by a blue
                    // "(+1)".
                    tvPeriod.setText(Html.fromHtml(selectedPeriodNamesList.get(0) + "<font color='#0000ff'> (+" + (selectedPeriodNamesList.size() - 1) + ")</font>"));

                }
            } else {
                tvPeriod.setText(App.getContext().getResources().getString(R.string.select_periods));
                selectedPeriodIds = "";
            }
        }
    }

    /**
     * Keeps the input order, and each row's id is its classSectionSubjectId, so the ids read back
     * at Done are those ids. The name is the class name and the section name joined by one space.
     */
    private List<CustomObject> fetchClassSectionNames(List<ClassSectionSubject> classSectionSubjectList) {
        List<CustomObject> customObjectList = new ArrayList<>();

        for (ClassSectionSubject classSectionSubject : classSectionSubjectList) {
            CustomObject customObject = new CustomObject();
            customObject.setId(classSectionSubject.getClassSectionSubjectId());
            customObject.setName(classSectionSubject.getClassName() + " " + classSectionSubject.getSectionName());
            customObjectList.add(customObject);
        }

        return customObjectList;
    }

    /**
     * Maps each period's id and name into a selectable row, in list order, with no tick set.
     */
    private List<CustomObject> fetchPeriodNames(List<Period> periodList) {
        List<CustomObject> customObjectList = new ArrayList<>();

        for (Period period : periodList) {
            CustomObject customObject = new CustomObject();
            customObject.setId(period.getPeriod_id());
            customObject.setName(period.getPeriod_name());
            customObjectList.add(customObject);
        }

        return customObjectList;
    }

    /**
     * Looks up every view from rootView and sets the fixed icons; it must run before any listener
     * is attached.
     */
    private void initViews() {
        spnSubject = rootView.findViewById(R.id.spnSubject);
        tvClassSection = rootView.findViewById(R.id.tvClassSection);
        tvPeriod = rootView.findViewById(R.id.tvPeriod);
        tvAttendaceDate = rootView.findViewById(R.id.tvAttendaceDate);

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnAttendanceStatus = rootView.findViewById(R.id.btnAttendanceStatus);

        imgIcon = rootView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_attendance);
        imgSelectClassSection = rootView.findViewById(R.id.imgSelectClassSection);
        imgSelectClassSection.setImageResource(R.drawable.ic_arrow_down);
        imgPeriod = rootView.findViewById(R.id.imgPeriod);
        imgPeriod.setImageResource(R.drawable.ic_arrow_down);


    }

    /**
     * The adapter is given a copy of the name list, which begins with the placeholder row.
     */
    private void populateSubjectSpinner() {
        List<String> subjectNames = new ArrayList<>(getSubjectName());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, subjectNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSubject.setAdapter(dataAdapter);

    }

    /**
     * Inserts the placeholder at index 0, so subject i appears at spinner row i + 1, which is the
     * offset undone in onItemSelected.
     */
    private List<String> getSubjectName() {
        List<String> subjects = new ArrayList<>();
        subjects.add(0, App.getContext().getResources().getString(R.string.select_subject));
        for (int i = 0; i < subjectList.size(); i++) {
            subjects.add(subjectList.get(i).getSubject_name());
        }
        return subjects;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAttendaceDate:
                // The date can be changed only after at least one period has been confirmed with
                // Done.
                if (AppUtils.stringNotEmpty(selectedPeriodIds))
                    new DatePickerDialog(getActivity(), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                else
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_any_period), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnSubmit:
                openTakeAdvanceAttendance();
                break;
            case R.id.btnAttendanceStatus:
                Intent intent = new Intent(getActivity(), AttendanceStatus.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the period list from the current ticks in periodNames and not from selectedPeriodIds;
     * with no tick it shows a toast and does not open the next screen.
     */
    private void openTakeAdvanceAttendance() {
        List<Period> selectedPeriodList = new ArrayList<>();
        for (CustomObject customObject : periodNames) {
            if (customObject.isSelected()) {
                // Each Period is rebuilt with only its id and name, and the list is sent as one
                // Gson JSON string.
                selectedPeriodList.add(new Period(customObject.getId(), customObject.getName()));
            }
        }

        if (selectedPeriodList.size() > 0) {
            Intent intent = new Intent(getActivity(), TakeAdvanceAttendance.class);
            // The class-section ids are the ones saved by the last Done, sent as a string list
            // beside the subject name and the yyyy-MM-dd date.
            intent.putStringArrayListExtra("classSectionSubjectIds", (ArrayList<String>) selectedClassSectionIdsList);
            intent.putExtra("subject", selectedSubjectName);
            intent.putExtra("selectedPeriodList", new Gson().toJson(selectedPeriodList));
            intent.putExtra("attendanceDate", attendanceDate);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "Please Select a Period", Toast.LENGTH_SHORT).show();
        }

    }
}
