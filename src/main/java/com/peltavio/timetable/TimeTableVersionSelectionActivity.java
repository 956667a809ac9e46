/*
 * Lets the user pick one class section and opens NewTimeTableActivity for it. onCreate loads the
 * sections for the saved user id from the local database on a background thread and shows a
 * progress dialog, which the main thread hides when the load ends. Tapping the class section field
 * opens a dialog that lists the sections; a tap there marks exactly one entry and records its id
 * and name, and Done copies the name to the field. Submit starts the timetable screen with the
 * chosen id, or shows a toast while none is chosen.
 */
package com.peltavio.timetable;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.customDialog.CustomDialogMultipleItemSelect;
import com.peltavio.customDialog.CustomObject;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.FirebaseEvent;

import java.util.ArrayList;
import java.util.List;

public class TimeTableVersionSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    private Dialog pdProgress;
    private TextView tvClassSection, tvVersion;
    private AppCompatButton btnSubmit;
    private CustomDialogMultipleItemSelect classSectionAdapter;
    private List<ClassSection> classSectionList;
    private List<CustomObject> classSectionNames = new ArrayList<CustomObject>();
    /**
     * showTimeTable treats 0 as nothing chosen, so the timetable stays closed until a tap in the
     * dialog sets another id.
     */
    private int selectedClassSectionId;
    private String selectedClassSectionSubjectId = "";
    private String selectedClassSectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_version_selection);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.time_table));
        }

        // This starts before the views are looked up: the progress dialog shows at once while the
        // query runs on its own thread.
        loadClassSectionList();

        tvVersion = findViewById(R.id.tvVersion);
        tvClassSection = findViewById(R.id.tvClassSection);
        btnSubmit = findViewById(R.id.btnSubmit);

        tvVersion.setOnClickListener(this);
        tvClassSection.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        selectedClassSectionId = 0;

        //Add logs to Firebase as event
        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, this, TimeTableVersionSelectionActivity.this.getClass().getSimpleName(), "Time table");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvClassSection) {
            showClassSectionDialog();
        } else if (id == R.id.btnSubmit) {
            showTimeTable();
        }
    }

    private void showTimeTable() {
        if (selectedClassSectionId != 0) {
            Intent intent = new Intent(TimeTableVersionSelectionActivity.this, NewTimeTableActivity.class);
            // The id goes under the CLASS_SECTION_ID key, which NewTimeTableActivity reads in
            // onCreate.
            intent.putExtra("CLASS_SECTION_ID", selectedClassSectionId);
            startActivity(intent);
        } else {
            Toast.makeText(TimeTableVersionSelectionActivity.this, App.getContext().getResources().getString(R.string.please_select_class_section), Toast.LENGTH_SHORT).show();
        }
    }


    private void loadClassSectionList() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread; classSectionList is assigned here and read
                // later when the section dialog is built.
                classSectionList = AppUtils.databaseHandler.getAllClassSection(AppUtils.sharedpreferences.getString("userId", ""));

                // Dialogs may only be touched on the main thread, so hiding the progress is posted
                // to the main looper.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }
        }).start();
    }

    private void showClassSectionDialog() {
        final Dialog dialog = new Dialog(this);
        // This must come before setContentView, because window features cannot be requested after
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);

        TextView header = dialog.findViewById(R.id.tvHeader);
        header.setText(App.getContext().getResources().getString(R.string.select_class_or_section));

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Back presses and outside taps don't close the dialog, so Done is the only way out.
        dialog.setCancelable(false);
        if (!dialog.isShowing())
            dialog.show();

        View btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field changes only once a section has been tapped in some opening of the
                // dialog; otherwise Done just closes it and the field keeps its text.
                if (AppUtils.stringNotEmpty(selectedClassSectionName)) {
                    tvClassSection.setText(selectedClassSectionName);
                }
                dialog.dismiss();
            }
        });

        ListView lvClassSection = dialog.findViewById(R.id.listView);
        final ImageView cbGroupSelectionAll = dialog.findViewById(R.id.cbGroupSelectionAll);
        cbGroupSelectionAll.setImageResource(R.drawable.custom_check_box);
        // The select-all control from the shared layout is hidden, because only one section can be
        // picked here.
        cbGroupSelectionAll.setVisibility(View.GONE);
        // The adapter and the name list are built on the first opening and reused after, so the
        // selection survives reopening the dialog.
        if (classSectionAdapter == null) {
            classSectionNames = fetchClassSectionNames(classSectionList);
            classSectionAdapter = new CustomDialogMultipleItemSelect(TimeTableVersionSelectionActivity.this, fetchClassSectionNames(classSectionList));
        }
        lvClassSection.setAdapter(classSectionAdapter);

        // isAllSelected starts true and stays true only if every entry is selected, and an empty
        // list leaves it true. The result only sets the selected state of the hidden control.
        boolean isAllSelected = true;
        for (CustomObject obj : classSectionNames) {
            if (!obj.isSelected()) {
                isAllSelected = false;
            }
        }
        if (isAllSelected) {
            cbGroupSelectionAll.setSelected(true);
        } else {
            cbGroupSelectionAll.setSelected(false);
        }
        lvClassSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // single selection: clear all, then select the tapped item
                for (CustomObject obj : classSectionNames) {
                    obj.setSelected(false);
                }

                // position indexes classSectionNames directly, which holds one entry per section
                // in the order fetchClassSectionNames built.
                classSectionNames.get(position).setSelected(true);
                selectedClassSectionId = classSectionNames.get(position).getId();
                selectedClassSectionName = classSectionNames.get(position).getName();
                classSectionAdapter.refreshAdapter(classSectionNames);

            }
        });
    }

    private void setTextForClassSection() {
        if (classSectionNames != null) {
            List<String> classSelectedlist = new ArrayList<String>();
            List<String> classSelectedNamelist = new ArrayList<String>();
            for (CustomObject customProperties : classSectionNames) {
                if (customProperties.isSelected()) {
                    classSelectedlist.add(customProperties.getId() + "");
                    classSelectedNamelist.add(customProperties.getName());
                }
            }

            if (classSelectedlist.size() > 0) {
                selectedClassSectionSubjectId = classSelectedlist.toString();

                if (classSelectedNamelist.size() == 1) {
                    tvClassSection.setText(classSelectedNamelist.get(0));
                } else {
                    tvClassSection.setText(Html.fromHtml(classSelectedNamelist.get(0) + "<font color='#0000ff'> (+" + (classSelectedNamelist.size() - 1) + ")</font>"));
                }

            } else {
                tvClassSection.setText(App.getContext().getResources().getString(R.string.select_class_or_section));
                selectedClassSectionSubjectId = "";
            }
        }
    }

    private void checkAllClassSection(boolean flag) {
        for (CustomObject customProperties : classSectionNames) {
            customProperties.setSelected(flag);
        }
    }

    /**
     * Each ClassSection becomes one CustomObject that carries its section id and a display name of
     * class name, a space and section name; for example, class "5" and section "A" give "5 A".
     */
    private List<CustomObject> fetchClassSectionNames(List<ClassSection> list) {
        List<CustomObject> classSectionName = new ArrayList<CustomObject>();
        for (ClassSection classSection : list) {
            CustomObject object = new CustomObject();
            object.setId(classSection.getClassSectionId());
            object.setName(classSection.getClassName() + " " + classSection.getSectionName());
            classSectionName.add(object);
        }

        return classSectionName;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void showProgress() {
        // The dialog is created on first use and reused on every later show.
        if (pdProgress == null)
            pdProgress = DialogHandler.getInstance().createProgress(this, this);

        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog exists or it is already hidden, so the background load's
        // posted call can run at any time.
        if (pdProgress != null && pdProgress.isShowing())
            pdProgress.dismiss();
    }
}
