/*
 * Shows the user's class sections with their students and parents so diary recipients can be
 * picked, and saves the picks to shared preferences. onCreate loads the sections and their rows
 * from the database on a background thread. It then marks the rows, and any whole sections, whose
 * ids appear in the previously saved selection, and posts back to the main thread to hide the
 * progress dialog and build the adapter. The adapter holds the same list object as the activity,
 * and the search box filters that list in place. The tick action restores the full list, collects
 * the selected student and parent ids, stores them comma-joined with a combined count, and closes
 * the screen.
 */
package com.peltavio.createDiary.studentParentList.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cloudinary.utils.StringUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.peltavio.R;
import com.peltavio.createDiary.studentParentList.adapter.StudentParentExapandableListAdapter;
import com.peltavio.databaseHelper.models.ClassSectionName;
import com.peltavio.databaseHelper.models.StudentParentName;
import com.peltavio.utils.AppPrivilegeConstants;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentParentActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ExpandableListView elStudentParentList;
    /**
     * Null until the background load finishes and setData runs, which is why the search listener
     * and the tick action check it first.
     */
    StudentParentExapandableListAdapter listAdapter;
    private Dialog pdProgress;
    /**
     * Replaced by the background thread with the database result; the adapter then receives this
     * same object, and its filter clears and refills it.
     */
    private List<ClassSectionName> classSectionNameList;
    /**
     * Set only when AppUtils.sharedpreferences exists; the tick action writes the selection
     * through it.
     */
    private SharedPreferences.Editor editor;
    private MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_parent_list_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
            // Nothing has been put yet, so this apply stores no values; the editor is kept for the
            // tick action.
            editor.apply();
        }

        // initView must run before setData attaches the adapter to elStudentParentList, and the
        // search view must exist before onCreateOptionsMenu hands it the search item.
        initView();
        setupSearchView();
        classSectionNameList = new ArrayList<>();

        // The dialog stays up until the runnable posted at the end of the background work hides
        // it.
        showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; each section then gets its own rows, fetched by its
                // class_section_id, with one query per section.
                classSectionNameList = AppUtils.databaseHandler.getClassSectionNameList(AppUtils.sharedpreferences.getString("userId", ""));
                for (int i = 0; i < classSectionNameList.size(); i++) {
                    classSectionNameList.get(i).setStudentParentNameList(AppUtils.databaseHandler.getStudentParentNameList(classSectionNameList.get(i).getClass_section_id()));
                }


                String selectedStudents = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT, "");
                String selectedParents = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_PARENT, "");

                // Marks are restored only if something was saved before; otherwise every row and
                // section keeps its default flags.
                if (AppUtils.stringNotEmpty(selectedStudents) || AppUtils.stringNotEmpty(selectedParents)) {
                    // Stored selections are comma-joined ids; compare whole ids, not substrings
                    List<String> selectedStudentIds = Arrays.asList(selectedStudents.split(","));
                    // With a saved student string "12,7" the list is ["12","7"], so a student
                    // whose id is 1 or 127 is not marked.
                    List<String> selectedParentIds = Arrays.asList(selectedParents.split(","));
                    for (ClassSectionName classSectionName : classSectionNameList) {
                        // Both flags start true and are cleared by the first unmatched row, so a
                        // section is marked only when all its rows match; for example, rows with
                        // student ids 12, 7 and 3 checked against "12,7" leave the student group
                        // unmarked.
                        boolean isRemainingStudentsSelected = true;
                        boolean isRemainingParentsSelected = true;
                        // An empty section is never shown as fully selected.
                        if (classSectionName.getStudentParentNameList().size() == 0) {
                            isRemainingStudentsSelected = false;
                            isRemainingParentsSelected = false;
                        } else {
                            for (StudentParentName studentParentName : classSectionName.getStudentParentNameList()) {
                                // The numeric id is made a string so it can be compared with the
                                // split ids.
                                if (selectedStudentIds.contains("" + studentParentName.getStudent_id())) {
                                    studentParentName.setStudentSelected(true);
                                } else {
                                    isRemainingStudentsSelected = false;
                                }

                                if (selectedParentIds.contains("" + studentParentName.getParent_id())) {
                                    studentParentName.setParentSelected(true);
                                } else {
                                    isRemainingParentsSelected = false;
                                }
                            }
                        }

                        // These section flags decide how the adapter draws the group boxes.
                        if (isRemainingStudentsSelected) {
                            classSectionName.setChildGroupSelected(true);
                        }

                        if (isRemainingParentsSelected) {
                            classSectionName.setParentGroupSelected(true);
                        }

                    }
                }

                // Views may only be touched on the main thread, so the dialog is hidden and the
                // adapter is built from a post to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        setData();
                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }


    /**
     * Each typed change filters the adapter at once; submitting does nothing extra.
     */
    private void setupSearchView() {
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listAdapter != null)
                    listAdapter.filter(newText);
                return false;
            }
        });
    }


    /**
     * The adapter gets classSectionNameList itself, not a copy; when there is exactly one section
     * it is expanded so its rows show without a tap.
     */
    private void setData() {
        listAdapter = new StudentParentExapandableListAdapter(this, classSectionNameList, elStudentParentList);
        elStudentParentList.setAdapter(listAdapter);
        if (listAdapter.getGroupCount() == 1){
            elStudentParentList.expandGroup(0);
        }
    }

    private void initView() {
        elStudentParentList = findViewById(R.id.elStudentParentList);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Links the search view to the toolbar's search action so tapping that action opens the
        // search box.
        getMenuInflater().inflate(R.menu.select_user_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow leaves without saving anything.
            case android.R.id.home:
                finish();
                return true;
            case R.id.actionTick:
                // a search narrows the list in place: save from the whole list
                if (listAdapter != null)
                    listAdapter.filter("");
                List<String> selectedStudentsList = new ArrayList<>();
                List<String> selectedParentsList = new ArrayList<>();
                String studentJoined = "";
                String parentJoined = "";
                // Walks every row of every section, so ids are collected in list order.
                for (ClassSectionName classSectionName : classSectionNameList) {
                    for (StudentParentName studentParentName : classSectionName.getStudentParentNameList()) {
                        if (studentParentName.isStudentSelected()) {
                            selectedStudentsList.add("" + studentParentName.getStudent_id());
                            // The joined string is rebuilt after each add, so after the loop it
                            // holds every selected id; for example, ids 4 then 9 give "4,9", and
                            // with none selected it stays empty.
                            studentJoined = StringUtils.join(selectedStudentsList.toArray(), ",");
                        }

                        if (studentParentName.isParentSelected()) {
                            selectedParentsList.add("" + studentParentName.getParent_id());
                            parentJoined = StringUtils.join(selectedParentsList.toArray(), ",");
                        }

                    }
                }

                editor.putString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT, studentJoined);
                // The stored count adds both lists: 2 students and 3 parents give 5, and a student
                // and that student's parent count separately.
                editor.putInt(AppPrivilegeConstants.CREATE_DIARY_SELECTED_STUDENT_COUNT, selectedStudentsList.size() + selectedParentsList.size());
                editor.putString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_PARENT, parentJoined);
                editor.apply();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The dialog is created once and reused; because it is cancelable, a back press can dismiss it
     * before loading ends.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, StudentParentActivity.this);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
