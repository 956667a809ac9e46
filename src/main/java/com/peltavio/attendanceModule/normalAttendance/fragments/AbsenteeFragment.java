/*
 * Lets the user pick a class, a section and a date that is not in the future, then fetches from
 * the server the students absent that day and opens them in a list screen. Class names load from
 * the local database on a background thread once the view exists, and picking a class loads that
 * class's sections the same way; each result is posted back to the main thread to fill a spinner.
 * Both spinners put a prompt at position 0, so position p maps to list index p-1, and position 0
 * sets the matching id to -1. Submit checks the three choices and the network, then enqueues the
 * request; a non-empty answer is passed to AbsentStudentsActivity as an intent extra.
 */
package com.peltavio.attendanceModule.normalAttendance.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.activities.AbsentStudentsActivity;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.ResponseObject;
import com.peltavio.attendanceModule.normalAttendance.model.response.wrapper.AbsentStudentListResponse;
import com.peltavio.databaseHelper.models.Section;
import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;
import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the selection state (class id, section id and calendar) that the spinner and date
 * listeners write and the submit handler reads.
 */
public class AbsenteeFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private TextView tvDate;
    private Button btnSubmit;
    private ImageView imgIcon;
    private Spinner spnClass, spnSection;
    private List<ClassNamesResponseDetails> classNamesResponseList;
    private List<SectionNamesResponseDetails> sectionNamesResponseList;
    private int academicYearId;
    private int loggedInUserId;
    private int schoolId;
    /**
     * -1 means no class is chosen. Submit refuses to send while either id is still -1.
     */
    private int selectedClassId = -1;
    private int selectedClassSectionId = -1;
    private String selectedClassName;
    /**
     * The chosen date. It starts as the current moment, and only its year, month and day are
     * changed by the picker.
     */
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Created on the first showProgress call and reused after that, so every show and hide acts on
     * the same dialog.
     */
    private Dialog pdProgress;
    private List<Section> sectionList;
    private List<com.peltavio.databaseHelper.models.Class> classList;

    public AbsenteeFragment() {
        // Required empty public constructor
    }

    /**
     * The order matters: initControls attaches listeners to the views that initViews looks up.
     * initData runs last, but always before any click can read schoolId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_absentee_filter, container, false);
        initViews();
        initControls();
        initData();
        return rootView;
    }

    /**
     * Keeps the host activity for toasts, dialogs, adapters and intents. The rest of the fragment
     * assumes it is set before any view work starts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * The school id is sent with every absentee request.
     */
    private void initData() {
        schoolId = (int) SP.SCHOOL_ID();
    }


    /**
     * Initialize controls
     */
    private void initControls() {


        // A choice at position p reads classList[p-1] because of the prompt row. For example,
        // position 2 picks the second class, and then that class's sections are loaded.
        spnClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Picking the prompt row clears the class id but leaves the section id and section
                // list as they were.
                if (position > 0) {
                    selectedClassId = classList.get(position - 1).getClass_id();
                    selectedClassName = classList.get(position - 1).getClass_name();
                    if (selectedClassId != -1) {
                        loadSectionList(selectedClassId);
                    }
                } else {
                    selectedClassId = -1;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // The same position-minus-one mapping is applied to sectionList, which is replaced each
        // time a class is picked.
        spnSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                if (position > 0) {
                    selectedClassSectionId = sectionList.get(position - 1).getClassSectionId();
                } else {
                    selectedClassSectionId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });



        myCalendar = Calendar.getInstance();
        // Every accepted pick sets the label, which submit requires. A refused pick leaves both
        // the label and myCalendar as they were before.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // This is saved before the fields change so that a refused future date can be
                // undone.
                Date previousDate = myCalendar.getTime();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String todayDate;
                String startDate;
                Date parsedTodayDate = new Date();
                Date parsedStartDate = new Date();

                // Formatting to year/month/day and parsing back drops the time of day, so the
                // comparison works by whole days. A same-day pick therefore compares equal (0) and
                // is accepted, even though myCalendar still holds the current hour.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                todayDate = dateFormat.format(Calendar.getInstance().getTime());
                startDate = dateFormat.format(myCalendar.getTime());

                // Try Catch to compare the selected date with current date
                try {
                    parsedTodayDate = dateFormat.parse(todayDate);
                    parsedStartDate = dateFormat.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // if the selected date is greater than todays date return the respective message
                int compare = parsedStartDate.compareTo(parsedTodayDate);
                // Only dates strictly after today are refused; today itself is accepted.
                // A refused date puts myCalendar back on the date the label shows, which is the
                // one submit sends.
                if (compare > 0) {
                    myCalendar.setTime(previousDate);
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.future_dates_cannot_be_selected), Toast.LENGTH_SHORT).show();
                } else {

                    updateLabel();
                }
            }
        };

        // The picker opens on the date myCalendar holds, which is today until a date has been
        // accepted.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(activity, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The checks run in order, class, then section, then date, and only the first one that
        // fails shows its message.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedClassId == -1) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (selectedClassSectionId == -1) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.please_select_section), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The label stays empty until a date has been accepted, so the user must open the
                // picker at least once, even to choose today.
                if (!AppUtils.stringNotEmpty(tvDate.getText().toString())) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.please_select_date), Toast.LENGTH_SHORT).show();
                    return;
                }


                //fetching names of absentees
                if(AppUtils.isNetworkAvailable(activity)) {
                    // The server gets the date as yyyy-MM-dd with US digits, while the label shows
                    // dd/MM/yyyy.
                    showAbsenteesForNormalAttendance(selectedClassId, selectedClassSectionId,
                            new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime()));
                }else {
                    AppUtils.showInternetError(activity);
                }

            }
        });
    }

    /**
     * Sends one asynchronous request for the given school, class, section and date, and handles
     * the reply on Retrofit's callback.
     */
    private void showAbsenteesForNormalAttendance(int selectedClassId, int selectedClassSectionId, String attendanceDate) {
        Call<AbsentStudentListResponse> call = PeltavioRestClient.getInstance().getApiService().fetchAbsentStudentList(schoolId, selectedClassId, selectedClassSectionId, attendanceDate);



        call.enqueue(new Callback<AbsentStudentListResponse>() {
            @Override
            public void onResponse(Call<AbsentStudentListResponse> call, Response<AbsentStudentListResponse> response) {
                // A failed HTTP status, an empty body or a reply that is not ok shows no message
                // here and only reaches hideProgress.
                if (response.isSuccessful() && response.body() != null) {
                    AbsentStudentListResponse absentStudentListResponse = response.body();
                    //success
                    if (absentStudentListResponse.isOk()) {
                        if(response.body().getResponseObject()!=null && response.body().getResponseObject().size()>0) {
                            // The list has to be held as an ArrayList, because Intent.putExtra
                            // then resolves to the Serializable overload.
                            ArrayList<ResponseObject> absenteeList = (ArrayList<ResponseObject>) response.body().getResponseObject();
                            if (absenteeList.size() > 0) {
                                Intent intent = new Intent(activity, AbsentStudentsActivity.class);
                                intent.putExtra("absenteeList", absenteeList);
                                // A fragment that left its activity while the call ran cannot start one.
                                if (isAdded()) {
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                // This runs for every onResponse path, whatever the outcome of the checks above.
                hideProgress();
            }

            @Override
            public void onFailure(Call<AbsentStudentListResponse> call, Throwable t) {
                hideProgress();
                //error
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Shows the progress dialog while sections for the chosen class are read off the main thread.
     * The read result replaces sectionList before the spinner is rebuilt.
     */
    private void loadSectionList(final int classId) {
        showProgress();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                sectionList = AppUtils.databaseHandler.getAllSection(classId);
                // The adapter and dialog must be touched on the main thread, so that work is
                // posted to the main looper rather than run here.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        populateSectionSpinner();
                    }
                };
                mainHandler.post(myRunnable);
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

    }

    /**
     * Rebuilds the section spinner from sectionList with the prompt at the top. It is skipped if
     * the fragment has no activity.
     */
    private void populateSectionSpinner() {
        List<String> spnSectionList = new ArrayList<String>(fetchSectionNames(sectionList));
        if (activity != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_spinner_item, spnSectionList);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnSection.setAdapter(dataAdapter);
        }
    }

    /**
     * Both lists start empty so that a spinner event arriving before the database read finishes
     * reads an empty list instead of null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        classList = new ArrayList<>();
        sectionList = new ArrayList<>();
        showProgress();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Classes are filtered by the "userId" string in shared preferences, with an empty
                // string when it is missing.
                classList = AppUtils.databaseHandler.getAllClass(AppUtils.sharedpreferences.getString("userId", ""));

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        populateClassSpinner();
                    }
                };
                mainHandler.post(myRunnable);
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

    }

    /**
     * Fills the class spinner after the background read. Like the section spinner, it does nothing
     * without an attached activity.
     */
    private void populateClassSpinner() {
        List<String> spnClassList = new ArrayList<String>(getClassNames());
        if (activity != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_spinner_item, spnClassList);

            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnClass.setAdapter(dataAdapter);
        }
    }

    /**
     * Returns the prompt followed by each class name in classList order. For example, three
     * classes give four rows, which keeps positions aligned with the listener's p-1 lookup.
     */
    private List<String> getClassNames() {
        List<String> stringList = new ArrayList<String>();
        String selectClass = App.getContext().getResources().getString(R.string.select_class);
        stringList.add(0, selectClass);
        for (int i = 0; i < classList.size(); i++) {
            stringList.add(classList.get(i).getClass_name());
        }


        return stringList;
    }


    /**
     * Looks up the widgets in the inflated layout. It must run after rootView is set, and the
     * header icon is fixed here.
     */
    protected void initViews() {
        spnClass = rootView.findViewById(R.id.spnClass);
        spnSection = rootView.findViewById(R.id.spnSection);
        tvDate = rootView.findViewById(R.id.tvDate);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        imgIcon = rootView.findViewById(R.id.imgIcon);

        imgIcon.setImageResource(R.drawable.ic_absentee);
    }

    /**
     * Builds the dialog on first use from the attached activity, then shows it. A second call only
     * shows it again.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(activity, activity);
        }
        pdProgress.show();
    }

    /**
     * Dismisses only a dialog that is showing, and only while the host activity is not finishing.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing() && !activity.isFinishing()) {
            pdProgress.dismiss();
        }
    }

    private List<String> fetchClassNames(List<ClassNamesResponseDetails> classNamesResponseList) {
        List<String> stringList = new ArrayList<String>();

        for (int i = 0; i < classNamesResponseList.size(); i++) {
            stringList.add(classNamesResponseList.get(i).getName());
        }
        return stringList;
    }

    /**
     * Produces the section rows: the prompt first, then one name per Section in the order the
     * database returned them.
     */
    private List<String> fetchSectionNames(List<Section> sectionList) {
        List<String> stringList = new ArrayList<String>();
        String selectSection = App.getContext().getResources().getString(R.string.select_section);
        stringList.add(0, selectSection);

        for (int i = 0; i < sectionList.size(); i++) {
            stringList.add(sectionList.get(i).getSection_name());
        }
        return stringList;
    }


    /**
     * Shows the accepted date as day/month/year with US digits. Because submit checks this text,
     * the label also marks that a date has been chosen.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
    }


}
