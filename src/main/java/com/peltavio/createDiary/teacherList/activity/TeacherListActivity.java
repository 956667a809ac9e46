/*
 * Lets the user pick teachers, grouped by subject, for a diary entry and saves the choice in
 * shared preferences. onCreate loads subjects and their teachers from the database on a background
 * thread and adds a catch-all "Unmapped" group. It then ticks the teachers whose ids were saved
 * before and posts back to the main thread to build the adapter. The search view narrows the
 * adapter's list, and the tick action saves the distinct selected teacher ids and their count
 * before closing. subjectList is shared with the adapter, which clears and refills that same list
 * object while filtering.
 */
package com.peltavio.createDiary.teacherList.activity;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cloudinary.utils.StringUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.createDiary.teacherList.adapter.TeacherExapandableListAdapter;
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.databaseHelper.models.TeacherName;
import com.peltavio.utils.AppPrivilegeConstants;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TeacherListActivity extends AppCompatActivity {


    /**
     * Created by showProgress on first use and reused for every later show.
     */
    private Dialog pdProgress;
    private ExpandableListView elStudentParentList;

    private Toolbar toolbar;
    private TextView tvTitle;
    private MaterialSearchView searchView;

    private List<Subject> subjectList;

    private TeacherExapandableListAdapter listAdapter;

    /**
     * Only set when AppUtils.sharedpreferences exists; the tick action writes the selection
     * through it.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_parent_list_layout);

        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(App.getContext().getResources().getString(R.string.add_teacher));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }

        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
            editor.apply();
        }
        initView();
        // Must run here, before the options menu is built, because onCreateOptionsMenu attaches
        // the search menu item to searchView.
        setupSearchView();

        subjectList = new ArrayList<>();

        // The dialog stays up until the loading thread posts back to the main thread.
        showProgress();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and replaces the empty list created above; the adapter
                // that reads subjectList is only created in the post below.
                subjectList = AppUtils.databaseHandler.getAllSubject(AppUtils.sharedpreferences.getString("userId", ""));
                for (int i = 0; i < subjectList.size(); i++) {
                    // Fills each subject's teachers before the selection pass below reads them.
                    subjectList.get(i).setTeacherNameList(AppUtils.databaseHandler.getTeacherNameList(subjectList.get(i).getSubject_id(), 4));
                }
                //Add empty subject for non mapped teacher to class section
                Subject subject = new Subject();
                // The group is appended after all loaded subjects, so it always shows as the last
                // group.
                subject.setSubject_id(0);
                subject.setSubject_name("Unmapped");
                subject.setTeacherNameList(AppUtils.databaseHandler.getUnmappedTeacherList());
                subjectList.add(subject);
                String selectedTeacherId = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER, "");

                // With nothing saved, the restore pass is skipped.
                if (AppUtils.stringNotEmpty(selectedTeacherId)) {
                    // Stored ids are comma separated; compare whole ids only
                    List<String> selectedTeacherIds = Arrays.asList(selectedTeacherId.split(","));
                    for (Subject listedSubject : subjectList) {
                        // A subject with no teachers is never shown as selected.
                        if (listedSubject.getTeacherNameList().size() == 0) {
                            listedSubject.setSubjectSelected(false);
                        } else {
                            boolean teacherAllSelected = true;
                            for (TeacherName teacher : listedSubject.getTeacherNameList()) {
                                // Example: saved "12,3" splits to "12" and "3", so teacher 1 is
                                // not ticked even though "12" contains "1".
                                if (selectedTeacherIds.contains(teacher.getTeacherId() + ""))
                                    teacher.setTeacherSelected(true);
                                else
                                    teacherAllSelected = false;
                            }
                            // A subject is ticked only when every one of its teachers is in the
                            // saved set; saved "5,6" ticks a subject holding teachers 5 and 6 but
                            // not one holding 5, 6 and 7.
                            if (teacherAllSelected)
                                listedSubject.setSubjectSelected(true);

                        }
                    }
                }

                // Views may only be touched on the main thread, so hiding the dialog and building
                // the adapter are posted to its looper.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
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
                // Until setData runs the adapter is null, so typing during loading filters
                // nothing.
                if (listAdapter != null)
                    listAdapter.filter(newText);
                return false;
            }
        });
    }

    private void setData() {

        // The adapter keeps this same list object and refills it on each search, so later reads of
        // subjectList see the filtered contents until the filter is cleared.
        listAdapter = new TeacherExapandableListAdapter(this, subjectList, elStudentParentList);
        elStudentParentList.setAdapter(listAdapter);
        // With a single group, for example when only the Unmapped group exists, it opens already
        // expanded.
        if (listAdapter.getGroupCount() == 1) {
            elStudentParentList.expandGroup(0);
        }
    }

    private void initView() {
        elStudentParentList = findViewById(R.id.elStudentParentList);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_user_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        // Links the search view to the toolbar search action so it opens from there.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes without saving.
                finish();
                return true;
            case R.id.actionTick:
                // a search narrows the list in place: save from the whole list
                if (listAdapter != null)
                    listAdapter.filter("");

                // A set, so a teacher listed under several subjects is saved once; teacher 7
                // ticked under two subjects gives "7" and a count of 1.
                Set<String> stringSet = new HashSet<>();
                for (Subject subject : subjectList) {
                    // Teacher objects are shared between the full and filtered lists, so ticks
                    // made during a search are seen here.
                    for (TeacherName teacherName : subject.getTeacherNameList()) {
                        if (teacherName.isTeacherSelected())
                            stringSet.add(String.valueOf(teacherName.getTeacherId()));

                    }
                }

                // HashSet order is not fixed, so the id order in the joined string can vary; the
                // restore pass in onCreate splits on commas and does not depend on order.
                String teacherIds = StringUtils.join(stringSet.toArray(), ",");
                editor.putString(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER, teacherIds);
                // Stores the distinct count alongside the ids; with nothing ticked the count is 0.
                editor.putInt(AppPrivilegeConstants.CREATE_DIARY_SELECTED_TEACHER_COUNT, stringSet.size());
                editor.apply();
                finish();

                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        // Cancelable, so the user can dismiss it while loading continues in the background.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already dismissed.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

}
