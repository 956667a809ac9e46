/*
 * Lets a teacher mark each student of one class section as present, late or absent for one date,
 * then send the marks to the server. The list first comes from a JSON copy saved locally for that
 * section and date, or else from the local student table. Server callbacks may then replace the
 * list or update its statuses. The row adapter and the three bulk status buttons all work on the
 * one shared studentist list, which sorting reorders in place. Uploading first saves the list
 * locally and builds a JSON request and a count summary; after confirmation it posts the request
 * on a worker thread and closes the screen when the server answers with status "1".
 */
package com.peltavio.attendanceModule.normalAttendance.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.adapters.TakeAttendanceAdapter1;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;
import com.peltavio.attendanceModule.normalAttendance.server.CallGetNormalAttendanceStudentListApi;
import com.peltavio.attendanceModule.normalAttendance.serverss.ApiCall;
import com.peltavio.attendanceModule.normalAttendance.serverss.JSONParser;
import com.peltavio.attendanceModule.normalAttendance.viewInterfaces.GetNormalAttendanceStudentListView;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.core.NormalAttendanceReport;
import com.peltavio.attendanceModule.normalAttendanceReport.viewInterfaces.NormalAttendanceListView;
import com.peltavio.databaseHelper.models.NormalAttendance;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.NetworkChangeReceiver;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, adapter listener and receiver of both server callbacks, so every
 * result lands in this one instance's fields.
 */
public class TakeAttendance extends AppCompatActivity implements View.OnClickListener, TakeAttendanceAdapter1.TakeAttendanceAdapterListener, NormalAttendanceListView, GetNormalAttendanceStudentListView {
    private RecyclerView rvStudentList;
    private MaterialSearchView searchView;
    Bundle bundle;
    private Button btnAttendanceUpload;
    private TextView tvClassSection;
    /**
     * Static so that the static updateAttendanceAllStatusButtons can reach them; each onCreate
     * reassigns them, so they hold the views of the most recently created instance.
     */
    private static TextView tvPresent, tvLate, tvAbsent;
    private TextView tvSort;
    private Toolbar toolbar;
    private String classSectionName;
    private String sectionName;
    private int classId;
    private int classSectionId;
    private String attendanceDate;
    TakeAttendanceAdapter1 attendanceAdapter;
    List<NormalAttendanceReport> attendanceReport;
    private Dialog pdProgress;
    /**
     * Request body built by uploadAttendanceInfo and sent by uploadAttendanceToServer. If building
     * throws, it stays null or keeps an earlier body.
     */
    private String jsonData = null;
    private boolean sortByDescending = false;
    /**
     * Tallies filled by uploadAttendanceInfo. They are fields rather than locals so the warning
     * dialog's callback can still read them after that method has returned.
     */
    private int presentCount=0;
    private int lateCount=0;
    private int absentCount=0;
    private int notAssignedCount=0;
    /**
     * The single list shown by the adapter and changed by the bulk buttons, the sorts and the
     * server callbacks; it stays null until the load started in onCreate finishes.
     */
    List<StudentModel> studentist;
    /**
     * Chooses the next sort on a tvSort tap and starts at 0, by name. Being static, the choice
     * carries over to later instances of this screen.
     */
    private static int sortBy;
    private static final int  SORT_BY_NAME = 0;
    private static final int SORT_BY_ROLL_NUMBER = 1;

    /**
     * Views are found and the toolbar and search are set up before the extras are read. The list
     * is loaded only when a non-zero classSectionId arrives; without one the list stays empty and
     * no click listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_attendance);
        initViews();
        setData();

        bundle = getIntent().getExtras();
        if (bundle != null) {
            classSectionName = bundle.getString("classSectionName");
            classId = bundle.getInt("classId");
            classSectionId = bundle.getInt("classSectionId");
            attendanceDate= bundle.getString("attendanceDate");
            sectionName=bundle.getString("sectionName");
        }

        if (classSectionId != 0) {
            showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //getting local saved student list per class section
                    String studentList = AppUtils.databaseHandler.getNormalAttendanceList(classSectionId + attendanceDate);
                    if(AppUtils.stringNotEmpty(studentList)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<StudentModel>>() {
                        }.getType();
                        studentist = gson.fromJson(studentList, type);
                    }
                    else {
                        // With no saved marking for this section and date, falls back to the
                        // section's student roster.
                        studentist = AppUtils.databaseHandler.getStudentList(classSectionId);
                    }
                    // Views may be touched only on the main thread, so the loaded list is handled
                    // in a runnable posted to its looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            updateAttendanceAllStatusButtons(studentist);
                            // The server list is requested only when a schoolId is stored and is
                            // not zero; academicYearId is parsed without a check, so it must hold
                            // an integer at this point.
                            if (!AppUtils.sharedpreferences.getString("schoolId", "").equals("") && Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")) != 0) {
                                CallGetNormalAttendanceStudentListApi.handleGetNormalAttendanceStudentListRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), classSectionId, attendanceDate, TakeAttendance.this);
                            }
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TakeAttendance.this);
                            rvStudentList.setLayoutManager(mLayoutManager);
                            rvStudentList.setItemAnimator(new DefaultItemAnimator());
                            if (studentist != null) {
                                tvClassSection.setText(String.format("%s %s", classSectionName, sectionName));
                                attendanceAdapter = new TakeAttendanceAdapter1(TakeAttendance.this, studentist, TakeAttendance.this);
                                rvStudentList.setAdapter(attendanceAdapter);
                                // The list starts in roll-number order; since sortBy starts at
                                // name, the first tvSort tap switches to name order.
                                sortStudentsByRollNumber();
                            }
                            // Listeners are attached only once the list exists, because onClick
                            // reads studentist and attendanceAdapter.
                            performOnClickEvents();
                        }
                    });
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }
    /**
     * Relies on initViews having found toolbar and btnAttendanceUpload; also tints the up arrow
     * black and wires the search view.
     */
    private void setData() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        // Hides the upload button while the search bar is open and shows it again when the bar
        // closes.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                btnAttendanceUpload.setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewClosed() {
                btnAttendanceUpload.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the adapter's rows; returning false leaves the search
                // view's own handling in place.
                if (attendanceAdapter != null) {
                    attendanceAdapter.filter(newText);
                }
                return false;
            }
        });
    }

    private void performOnClickEvents() {
        btnAttendanceUpload.setOnClickListener(this);
        tvPresent.setOnClickListener(this);
        tvAbsent.setOnClickListener(this);
        tvLate.setOnClickListener(this);
        tvSort.setOnClickListener(this);
    }

    /**
     * Finds every view used later, including the static bulk buttons, and must run before setData.
     */
    private void initViews() {
        rvStudentList = findViewById(R.id.rvStudentList);
        btnAttendanceUpload = findViewById(R.id.btnAttendanceUpload);
        toolbar = findViewById(R.id.toolbar);
        tvSort = findViewById(R.id.tvSort);
        tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_sort, 0);
        tvClassSection = findViewById(R.id.tvClassSection);
        tvPresent = findViewById(R.id.tvPresent);
        tvLate = findViewById(R.id.tvLate);
        tvAbsent = findViewById(R.id.tvAbsent);
    }

    /**
     * Binds the search view to the menu's action_search item, so tapping that item opens the
     * search bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_diary_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each bulk button is a toggle. Turning one on marks every student with its status and turns
     * the other two off. Turning it off sets every student to the empty status rather than to the
     * earlier values.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAttendanceUpload:
                uploadAttendanceInfo();
                break;
            // For example, with Present on, tapping Absent turns Absent on and Present off and
            // sets every student to "absent"; tapping Absent again sets everyone to "".
            case R.id.tvPresent: {
                if (tvPresent.isSelected()) {
                    tvPresent.setSelected(false);
                    for (int i = 0; i < studentist.size(); i++) {
                        studentist.get(i).setAttendanceStatus("");
                    }
                } else {
                    tvPresent.setSelected(true);
                    tvAbsent.setSelected(false);
                    tvLate.setSelected(false);
                    for (int i = 0; i < studentist.size(); i++) {
                        studentist.get(i).setAttendanceStatus("present");
                    }
                }
                // Every item may have changed, so the whole list is redrawn.
                attendanceAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.tvAbsent: {
                if (tvAbsent.isSelected()) {
                    tvAbsent.setSelected(false);
                    for (int i = 0; i < studentist.size(); i++) {
                        studentist.get(i).setAttendanceStatus("");
                    }
                } else {
                    tvAbsent.setSelected(true);
                    tvPresent.setSelected(false);
                    tvLate.setSelected(false);
                    for (int i = 0; i < studentist.size(); i++) {
                        studentist.get(i).setAttendanceStatus("absent");
                    }
                }
                attendanceAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.tvLate: {
                if (tvLate.isSelected()) {
                    tvLate.setSelected(false);
                    for (int i = 0; i < studentist.size(); i++) {
                        studentist.get(i).setAttendanceStatus("");
                    }
                } else {
                    tvLate.setSelected(true);
                    tvAbsent.setSelected(false);
                    tvPresent.setSelected(false);
                    for (int i = 0; i < studentist.size(); i++) {
                        studentist.get(i).setAttendanceStatus("late");
                    }
                }
                attendanceAdapter.notifyDataSetChanged();

            }
            break;
            case R.id.tvSort:
                sortStudentList();
                break;
        }
    }

    /**
     * Counters are reset first because they are fields that still hold the tallies from any
     * previous tap.
     */
    private void uploadAttendanceInfo() {
        notAssignedCount=0;
        absentCount=0;
        lateCount=0;
        presentCount=0;
        boolean isAttendanceTakenForAllStudents=true;
        try {
            Gson gson = new Gson();
            // Saves the current marks locally before anything else, so reopening this section and
            // date restores them even if the upload is later cancelled.
            AppUtils.databaseHandler.addAttendance(new NormalAttendance(classSectionId + attendanceDate, classSectionId, attendanceDate, gson.toJson(studentist), 0));
            JSONObject reqJsonObject = new JSONObject();
            reqJsonObject.put("teacher_id", AppUtils.sharedpreferences.getString("userId", ""));
            reqJsonObject.put("user_type_id", AppUtils.sharedpreferences.getString("userTypeId", ""));
            JSONArray array = new JSONArray();
            // Each student becomes one array entry; ids and credits are sent as strings, with
            // classId + "" turning the int into text.
            for (StudentModel studentModel : studentist) {
                JSONObject student = new JSONObject();
                student.put("user_id", studentModel.getUserId());
                student.put("parent_id", "0");
                student.put("class_id", classId + "");
                student.put("class_section_id", classSectionId + "");
                student.put("attendance_date", attendanceDate);
                student.put("credits", "1");
                student.put("present_status", studentModel.getAttendanceStatus());
                // Only an empty status clears the flag. A status outside the three known values is
                // counted as not assigned below but does not trigger the warning.
                if(studentModel.getAttendanceStatus().equals("")){
                    isAttendanceTakenForAllStudents=false;
                }
                switch (studentModel.getAttendanceStatus()) {
                    case "present":
                        presentCount++;
                        break;
                    case "late":
                        lateCount++;
                        // A late student with no entry time is stamped with the device's current
                        // time in HH:mm:ss form, e.g. 09:05:30.
                        if (studentModel.getEntryTime() == null || studentModel.getEntryTime().equals("")) {
                            student.put("checkin", new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
                        }else{
                            student.put("checkin", studentModel.getEntryTime());
                        }
                        student.put("reason","");
                        break;
                    case "absent":
                        absentCount++;
                        student.put("reason", studentModel.getAbsentReason());
                        student.put("checkin", "");
                        break;
                    // Empty or unknown statuses are sent with a blank reason and checkin.
                    default:
                        notAssignedCount++;
                        student.put("reason", "");
                        student.put("checkin","");
                }
                array.put(student);
            }
            reqJsonObject.put("UserAttendance", array);
            jsonData = reqJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any student is unmarked, the teacher must first confirm a warning before the same
        // count summary is shown.
        if(isAttendanceTakenForAllStudents) {
            showAttendanceStatusDialog(presentCount,lateCount,absentCount,notAssignedCount);
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(TakeAttendance.this);
            builder.setIcon(R.drawable.ic_app_launcher);
            builder.setTitle(App.getContext().getResources().getString(R.string.attention));
            builder.setMessage(App.getContext().getResources().getString(R.string.not_all_attendance_taken));
            builder.setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    showAttendanceStatusDialog(presentCount,lateCount,absentCount,notAssignedCount);
                }
            }).setNegativeButton(App.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Shows the four tallies. Back and outside touches can't close the dialog, so only Upload or
     * Cancel closes it, and only Upload sends.
     */
    private void showAttendanceStatusDialog(int presentCount,int lateCount,int absentCount,int notAssignedCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.attendance_status_dialog, null);
        builder.setView(dialogLayout);

        TextView tvPresentCount = dialogLayout.findViewById(R.id.tvPresent);
        TextView tvLateCount = dialogLayout.findViewById(R.id.tvLate);
        TextView tvAbsentCount = dialogLayout.findViewById(R.id.tvAbsent);
        TextView tvNotAssignedCount = dialogLayout.findViewById(R.id.tvUnAssigned);

        tvPresentCount.setText(String.valueOf(presentCount));
        tvLateCount.setText(String.valueOf(lateCount));
        tvAbsentCount.setText(String.valueOf(absentCount));
        tvNotAssignedCount.setText(String.valueOf(notAssignedCount));

        builder.setPositiveButton(App.getContext().getResources().getString(R.string.upload), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadAttendanceToServer();
            }
        });

        builder.setNegativeButton(App.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Row and icon taps from the adapter need no action on this screen.
     */
    @Override
    public void onRowClicked(int position) {
    }

    @Override
    public void onIconClick(int position) {
    }

    /**
     * Sends the jsonData from the last uploadAttendanceInfo call on a new thread, then handles the
     * result on the main thread.
     */
    public void uploadAttendanceToServer() {
        showProgress();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    String serverResponse = ApiCall.uploadAttendanceData(jsonData);
                    String submitStatus = JSONParser.parseAttendanceUploadResponse(serverResponse);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Connectivity is checked only after the request returns. When
                            // offline, the list is saved locally again and the progress closes
                            // without any message.
                            if (NetworkChangeReceiver.isConnected()) {
                                // Only a parsed status of "1" counts as success. The list is saved
                                // again, a toast is shown and the screen closes.
                                if (submitStatus.equals("1")) {
                                    AppUtils.databaseHandler.addAttendance(new NormalAttendance(classSectionId + attendanceDate, classSectionId, attendanceDate, gson.toJson(studentist), 0));
                                    Toast.makeText(TakeAttendance.this, App.getContext().getResources().getString(R.string.attendance_taken_success), Toast.LENGTH_SHORT).show();
                                    hideProgress();
                                    finish();
                                } else {
                                    hideProgress();
                                    Toast.makeText(TakeAttendance.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                hideProgress();
                                AppUtils.databaseHandler.addAttendance(new NormalAttendance(classSectionId + attendanceDate, classSectionId, attendanceDate, gson.toJson(studentist), 0));
                            }
                        }
                    });
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Alternates on each call. With sortBy 0 it sorts by name and flips to 1; the next call sorts
     * by roll number and flips back, since 1 - 0 = 1 and 1 - 1 = 0.
     */
    public void sortStudentList(){
        switch(sortBy) {
            case SORT_BY_NAME:
                sortStudentsByName();
                break;
            case SORT_BY_ROLL_NUMBER:
                sortStudentsByRollNumber();
                break;
        }
        sortBy=1-sortBy;
    }

    /**
     * Sorts studentist in place and redraws it; does nothing when there is no adapter or it has no
     * rows.
     */
    private void sortStudentsByRollNumber() {
        if(attendanceAdapter !=null && attendanceAdapter.getItemCount()>0) {

            // Returning lhs minus rhs sorts in ascending roll order.
            Comparator comparator=new Comparator<StudentModel>() {
                @Override
                public int compare(StudentModel lhs, StudentModel rhs) {
                    String rhsRoll = rhs.getRollNo();
                    String lhsRoll = lhs.getRollNo();

                    // Roll numbers are reduced to their digits. "12-A" becomes "12A", then "12";
                    // "B7" becomes "7"; a blank or digit-free value such as "--" or "A" becomes
                    // "0". Comparing 12 with 7 returns 5, so roll 12 goes after roll 7.
                    rhsRoll = rhsRoll.replaceAll("[-]", "");
                    lhsRoll = lhsRoll.replaceAll("[-]", "");

                    if (!AppUtils.stringNotEmpty(rhsRoll)) {
                        rhsRoll = "0";
                    }
                    if (!AppUtils.stringNotEmpty(lhsRoll)) {
                        lhsRoll = "0";
                    }

                    rhsRoll = rhsRoll.replaceAll("[^0-9]", "");
                    lhsRoll = lhsRoll.replaceAll("[^0-9]", "");

                    if (rhsRoll.isEmpty()) {
                        rhsRoll = "0";
                    }

                    if (lhsRoll.isEmpty()) {
                        lhsRoll = "0";
                    }

                    // Parsing as a double lets digit strings too long for an int still parse. Any
                    // value above Integer.MAX_VALUE is brought to within one of it before the
                    // cast, so such rolls sort after nearly all others.
                    double rhsValue = Double.parseDouble(rhsRoll);
                    double lhsValue = Double.parseDouble(lhsRoll);

                    rhsValue = rhsValue > Integer.MAX_VALUE ? Integer.MAX_VALUE - Math.random() : rhsValue;
                    lhsValue = lhsValue > Integer.MAX_VALUE ? Integer.MAX_VALUE - Math.random() : lhsValue;

                    int rhsNumber=(int)rhsValue;
                    int lhsNumber=(int)lhsValue;
                    // Both numbers are non-negative, so the difference stays within int range.
                    return  lhsNumber - rhsNumber;
                }
            };
            Collections.sort(studentist, comparator);
            attendanceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders students alphabetically by name, ignoring case, in place.
     */
    private void sortStudentsByName(){
        if(attendanceAdapter !=null && attendanceAdapter.getItemCount()>0) {
            Comparator comparator = new Comparator<StudentModel>() {
                @Override
                public int compare(StudentModel lhs, StudentModel rhs) {
                    return lhs.getStudentName().compareToIgnoreCase(rhs.getStudentName());
                }
            };
            Collections.sort(studentist, comparator);
            attendanceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the server's status onto each matching local student. Present wins over late, and
     * late over absent, when more than one field is "1"; a student with no match, or with no field
     * equal to "1", keeps its current status.
     */
    @Override
    public void onFetchNormalAttendanceListSuccess(List<NormalAttendanceReport> attendanceReportList) {
        attendanceReport=attendanceReportList;
        // For each local student, looks for the server row with the same user id. The search
        // starts at the same index (wrapped to the report's length), so a list in matching order
        // is found on the first check.
        for (int i = 0; i < studentist.size(); i++) {
            int studentId = studentist.get(i).getUserId();
            int size = attendanceReport.size();
            int j = size > 0 ? i % size : 0;
            // search from that start to the end, then wrap around to the entries before it
            while (j < size) {
                if (studentId != attendanceReport.get(j).getUserId()) {
                    if (j == attendanceReport.size() - 1) {
                        // At the last index with no match, j restarts at 0 and the bound becomes
                        // the start index, so the second pass covers only the entries before it.
                        // E.g. with 3 entries and i = 4: the start is 1, so it checks 1 and 2,
                        // then 0, and stops; with a start of 0 the loop ends after one pass.
                        j = -1;
                        size = i % attendanceReport.size();
                    }
                    j++;
                    continue;
                }
                String presentDays = attendanceReport.get(j).getPresentDays();
                String lateDays = attendanceReport.get(j).getLateDays();
                String absentDays = attendanceReport.get(j).getAbsentDays();
                if (presentDays.equals("1")) {
                    studentist.get(i).setAttendanceStatus("present");
                } else if (lateDays.equals("1")) {
                    studentist.get(i).setAttendanceStatus("late");
                } else if (absentDays.equals("1")) {
                    studentist.get(i).setAttendanceStatus("absent");
                }
                break;
            }
        }

        // Creates the adapter only if the initial load did not. The bulk buttons are then
        // recomputed from the merged statuses.
        if (attendanceAdapter != null) {
            attendanceAdapter.notifyDataSetChanged();
        } else {
            attendanceAdapter = new TakeAttendanceAdapter1(this, studentist, this);
            rvStudentList.setAdapter(attendanceAdapter);
        }
        updateAttendanceAllStatusButtons(studentist);
        attendanceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFetchNormalAttendanceListFailure(String msg) {

    }

    /**
     * Walks the students in order to decide which bulk button stays lit. The first student's
     * status lights its button alone. For later students hasSelection tests for highlighted text,
     * not the selected state, so normally only the other two buttons are cleared. As a result a
     * button stays on only if every student shares its status: present, present keeps Present on,
     * but present, absent turns all three off. An empty status clears all three, and an empty list
     * changes nothing.
     */
    public static void updateAttendanceAllStatusButtons(List<StudentModel> studentist) {
        int counter=0;
        for (StudentModel s : studentist) {
            if (s.getAttendanceStatus().equals("present")) {
                if (counter==0 || tvPresent.hasSelection()) {
                    tvPresent.setSelected(true);
                    tvAbsent.setSelected(false);
                    tvLate.setSelected(false);
                } else {
                    tvAbsent.setSelected(false);
                    tvLate.setSelected(false);
                }
            } else if (s.getAttendanceStatus().equals("absent")) {
                if (counter==0 || tvAbsent.hasSelection()) {
                    tvPresent.setSelected(false);
                    tvAbsent.setSelected(true);
                    tvLate.setSelected(false);
                } else {
                    tvPresent.setSelected(false);
                    tvLate.setSelected(false);
                }
            } else if (s.getAttendanceStatus().equals("late")) {
                if (counter==0 || tvLate.hasSelection()) {
                    tvPresent.setSelected(false);
                    tvAbsent.setSelected(false);
                    tvLate.setSelected(true);
                } else {
                    tvPresent.setSelected(false);
                    tvAbsent.setSelected(false);
                }
            } else if (s.getAttendanceStatus().equals("")) {
                tvPresent.setSelected(false);
                tvAbsent.setSelected(false);
                tvLate.setSelected(false);
            }
            counter++;
        }
    }

    /**
     * Creates the progress dialog once and reuses it on later calls.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(TakeAttendance.this, TakeAttendance.this);
        }
        pdProgress.show();
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is showing; any exception
     * from dismissing is ignored.
     */
    public void hideProgress() {
        try {
            if (!isFinishing() && pdProgress != null && pdProgress.isShowing()) {
                pdProgress.dismiss();
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Replaces the locally loaded list, with whatever statuses it held, by the server's list and a
     * new adapter, then orders it by roll number. The bulk buttons are not recomputed here.
     */
    @Override
    public void onFetchNormalAttendanceStudentListSuccess(List<StudentModel> studentList) {
        this.studentist=studentList;
        attendanceAdapter = new TakeAttendanceAdapter1(this, studentist, this);
        rvStudentList.setAdapter(attendanceAdapter);
        sortStudentsByRollNumber();
    }

    @Override
    public void onFetchNormalAttendanceStudentListFailure(String msg) {

    }

    /**
     * Back first closes an open search, and finishes the screen only when no search is open.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.clearFocus();
            searchView.closeSearch();
        } else {
            finish();
        }
    }
}
