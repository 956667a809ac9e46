/*
 * Lets the user pick a class, a section and an attendance date, then opens TakeAttendance with
 * those choices as intent extras. When the view is created, classes for the stored user id are
 * read on a background thread and posted back to the main looper to fill the class spinner.
 * Choosing a class repeats that pattern for sections. Both spinners carry a prompt at position 0,
 * so spinner position p maps to list index p - 1. The date lives in myCalendar and is mirrored as
 * a dd/MM/yy display string and a yyyy-MM-dd attendanceDate.
 */
package com.peltavio.attendanceModule.normalAttendance.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.activities.TakeAttendance;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;
import com.peltavio.attendanceModule.normalAttendance.viewInterfaces.GetNormalAttendanceStudentListView;
import com.peltavio.databaseHelper.models.Section;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceUserFilter extends Fragment implements View.OnClickListener, GetNormalAttendanceStudentListView {

    /**
     * Selected attendance day, created in initActions; initData and the date picker both read it,
     * so it must exist before either runs.
     */
    private Calendar myCalendar;
    /**
     * Stored in onAttach, which runs before onCreateView, so it is set by the time showProgress
     * passes it to the dialog factory.
     */
    private Context context;

    //views
    private AppCompatSpinner spnClassName;
    private AppCompatSpinner spnSectionName;
    private Button btnSubmit;
    private ImageView imgIcon;
    private TextView tvAttendaceDate;
    private Dialog pdProgress;
    private View rootView;

    /**
     * Replaced as a whole by the background load, not filled in place.
     */
    private List<com.peltavio.databaseHelper.models.Class> classList;
    private List<Section> sectionList;
    private Thread thread;

    /**
     * -1 means nothing is chosen, and checkClassSectionDateSelected rejects any value <= 0.
     */
    private int selectedClassId = -1, selectedSectionId = -1, classSectionId = -1;
    /**
     * attendanceDate holds the yyyy-MM-dd form that is sent on; the display form lives only in
     * tvAttendaceDate.
     */
    private String attendanceDate = null, selectedClassName, selectedSectionName;

    private DatePickerDialog.OnDateSetListener dateSetListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_attendance_user_filter, container, false);
        // Fills the static preferences field on AppUtils that the class-loading thread reads
        // "userId" from.
        AppUtils.sharedpreferences = App.getContext().getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);

        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initActions must run before initData because it creates myCalendar, which initData
        // formats; swapping them would dereference null.
        initActions();
        initData();
        // Empty lists keep getClassNames and the spinner listeners from hitting null before the
        // database load finishes.
        classList = new ArrayList<>();
        sectionList = new ArrayList<>();
        showProgress();
        // The database query runs off the main thread; only the posted runnable touches views,
        // since widgets may be changed only on the UI thread.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing "userId" preference is passed as the default "".
                classList = AppUtils.databaseHandler.getAllClass(AppUtils.sharedpreferences.getString("userId", ""));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        populateClassSpinner();
                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

    }

    private void initData() {
        // The shown date uses the default locale, while attendanceDate uses Locale.US so its
        // digits stay ASCII; both reflect today because myCalendar was created moments earlier.
        String currentDate = new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        tvAttendaceDate.setText(currentDate);
        attendanceDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime());
    }

    private void initActions() {
        tvAttendaceDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        myCalendar = Calendar.getInstance();

        // Both dates go through yyyy/MM/dd and back to drop the time of day, so only calendar days
        // are compared: picking tomorrow gives compareTo > 0 and shows the toast, while picking
        // today at any hour gives 0 and calls setDate.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                String currentDateString = formatter.format(Calendar.getInstance().getTime());
                String selectedDateString = formatter.format(myCalendar.getTime());
                Date selectedDate = new Date();
                Date currentDate = new Date();
                try {
                    currentDate = formatter.parse(currentDateString);
                    selectedDate = formatter.parse(selectedDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (selectedDate.compareTo(currentDate) > 0) {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.future_date_not_selected), Toast.LENGTH_SHORT).show();
                } else
                    setDate();
            }

        };
        spnClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the "select class" prompt, so position 3 maps to classList index
                // 2.
                if (position > 0) {
                    selectedClassId = classList.get(position - 1).getClass_id();
                    selectedClassName = classList.get(position - 1).getClass_name();
                    if (selectedClassId != -1) {
                        // Each class change reloads sectionList from the database for that class
                        // id.
                        loadSectionList(selectedClassId);
                    }
                } else {
                    // Only the id is reset; checkClassSectionDateSelected relies on the id, so the
                    // stale selectedClassName does not let a submit through.
                    selectedClassId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spnSectionName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same offset as the class spinner: the prompt at 0 shifts every section up by
                // one.
                if (position > 0) {
                    selectedSectionId = sectionList.get(position - 1).getSection_id();
                    classSectionId = sectionList.get(position - 1).getClassSectionId();
                    selectedSectionName = sectionList.get(position - 1).getSection_name();
                } else {
                    selectedSectionId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Writes both forms of myCalendar's date, so the label and attendanceDate always agree after a
     * pick.
     */
    private void setDate() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        String serverFormat = "yyyy-MM-dd";
        SimpleDateFormat sdfServer = new SimpleDateFormat(serverFormat, Locale.US);

        tvAttendaceDate.setText(sdf.format(myCalendar.getTime()));
        attendanceDate = sdfServer.format(myCalendar.getTime());
    }

    /**
     * Uses its own local thread, separate from the field, and shares the single progress dialog
     * with the class load.
     */
    private void loadSectionList(int classId) {
        showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sectionList = AppUtils.databaseHandler.getAllSection(classId);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        populateSectionSpinner();
                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private void populateSectionSpinner() {
        List<String> spinnerValues = new ArrayList<>(fetchSectionNames(sectionList));
        // If the fragment is detached before the load finishes, getActivity() is null and the
        // spinner is left untouched.
        if (getActivity() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, spinnerValues);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSectionName.setAdapter(adapter);
        }
    }

    /**
     * Putting the prompt at index 0 is what keeps the position - 1 lookups in the section listener
     * aligned with sectionList.
     */
    private List<String> fetchSectionNames(List<Section> sectionList) {
        List<String> spinnerValues = new ArrayList<>();
        String defaultText = App.getContext().getResources().getString(R.string.select_section);
        spinnerValues.add(0, defaultText);
        for (int i = 0; i < sectionList.size(); i++) {
            spinnerValues.add(sectionList.get(i).getSection_name());
        }
        return spinnerValues;
    }


    /**
     * Called from onCreateView after inflation, because every lookup goes through rootView.
     */
    private void initViews() {
        spnClassName = rootView.findViewById(R.id.spnClassName);
        spnSectionName = rootView.findViewById(R.id.spnSectionName);
        tvAttendaceDate = rootView.findViewById(R.id.tvAttendaceDate);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        imgIcon = rootView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(R.drawable.ic_attendance);
    }

    private void populateClassSpinner() {

        List<String> spinnerValues = new ArrayList<>(getClassNames());
        if (getActivity() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, spinnerValues);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnClassName.setAdapter(adapter);
        }
    }

    /**
     * Mirrors fetchSectionNames: prompt first, then names in classList order, matching the class
     * listener's position - 1 lookup.
     */
    private List<String> getClassNames() {
        List<String> spinnerValues = new ArrayList<>();
        String defaultText = App.getContext().getResources().getString(R.string.select_class);
        spinnerValues.add(0, defaultText);
        for (int i = 0; i < classList.size(); i++) {
            spinnerValues.add(classList.get(i).getClass_name());
        }
        return spinnerValues;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the date label are registered with this listener in
        // initActions.
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (checkClassSectionDateSelected()) {
                    openTakeAttendance();

                } else {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.select_class_and_section_toast), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tvAttendaceDate:
                // The picker opens on the last date accepted into myCalendar.
                new DatePickerDialog(getActivity(), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * The date needs no check here because initData sets attendanceDate before any click; for
     * example, class id 5 with the section still on its prompt (-1) returns false.
     */
    private boolean checkClassSectionDateSelected() {
        if (selectedClassName == null || selectedClassId <= 0 || selectedSectionId <= 0)
            return false;
        return true;
    }

    /**
     * Opens TakeAttendance with the selection; no student list is sent, unlike the success
     * callback below.
     */
    private void openTakeAttendance() {
        Intent intent = new Intent(getActivity(), TakeAttendance.class);
        intent.putExtra("classSectionName", selectedClassName);
        intent.putExtra("classId", selectedClassId);
        intent.putExtra("attendanceDate", attendanceDate);
        intent.putExtra("classSectionId", classSectionId);
        intent.putExtra("sectionName", selectedSectionName);
        startActivity(intent);
    }


    @Override
    public void onFetchNormalAttendanceStudentListSuccess(List<StudentModel> students) {
        // A null or empty student list shows a toast instead of navigating; otherwise it sends the
        // same extras as openTakeAttendance, plus the students serialized to JSON with Gson under
        // "studentResponse".
        if (students != null && students.size() != 0) {
            Intent intent = new Intent(getActivity(), TakeAttendance.class);
            intent.putExtra("classSectionName", selectedClassName);
            intent.putExtra("classId", selectedClassId);
            intent.putExtra("attendanceDate", attendanceDate);
            intent.putExtra("classSectionId", classSectionId);
            intent.putExtra("sectionName", selectedSectionName);
            intent.putExtra("studentResponse", new Gson().toJson(students));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.no_student_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFetchNormalAttendanceStudentListFailure(String errorMessage) {

    }

    /**
     * The dialog is created lazily once and reused, so the class load and the section loads all
     * show the same instance.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(context, getActivity());
        }
        pdProgress.show();
    }

    /**
     * Dismisses only while the dialog is showing and the host activity is alive, since the posted
     * runnables can run after the user has left the screen.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                pdProgress.dismiss();
            }
        }
    }

    /**
     * Keeps the attach-time context for the progress dialog, which is built later than this.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
