/*
 * Lets the user pick diaries in one of two views: a flat RecyclerView of Group rows, or an
 * ExpandableListView of ClassViewData classes that each hold DiaryViewData children. simpleSwitch
 * chooses which view is shown. The flat list is loaded in setData on a background thread and
 * handed to its adapter on the main looper while a progress dialog shows; the grouped list is
 * loaded the same way in initActions, but only if simpleSwitch is already checked then. Row taps,
 * the select-all toggle and adapter callbacks flip selection flags on the model objects, and these
 * flags decide whether the Done label or the search menu item is visible. Done copies the selected
 * ids and names into the static lists on AppUtils before finishing.
 */
package com.peltavio.selectDiaries;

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
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudinary.utils.StringUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.peltavio.R;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.selectDiaries.adapter.ClassViewAdapter;
import com.peltavio.selectDiaries.models.ClassViewData;
import com.peltavio.selectDiaries.models.DiaryViewData;
import com.peltavio.utils.AppPrivilegeConstants;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the listener for both adapters: the flat adapter reports positions in diaryList, and
 * ClassViewAdapter reports parent positions in classSectionNameList.
 */
public class SelectDiariesNewActivity extends AppCompatActivity implements View.OnClickListener, SelectDiariesAdapter.SelectDiariesAdapterListener, ClassViewAdapter.SelectDiariesAdapterListener {


    /**
     * Set in onCreate only when AppUtils.sharedpreferences exists. It writes or removes the stored
     * comma-joined diary id string and the selected count.
     */
    private SharedPreferences.Editor editor;
    private RecyclerView rvDiaryList;
    private SelectDiariesAdapter adapter;
    private MaterialSearchView searchView;
    /**
     * The search action from the menu, assigned in onCreateOptionsMenu. Most selection handlers
     * show it when tvDone is hidden and hide it when tvDone is shown.
     */
    private MenuItem item;


    private ExpandableListView elStudentParentList;
    private Toolbar toolbar;

    private TextView cbSelecteAll;
    /**
     * Flat model with website groups moved to the front. Its Group selection flags are the whole
     * selection state for the flat view.
     */
    private List<Group> diaryList;
    private Dialog pdProgress;
    private ImageView btnSwitch;
    /**
     * Records which layout manager setAdapter applied last. It starts false, so the first
     * setAdapter call picks the linear layout.
     */
    private boolean listViewSwitch = false;
    private TextView tvDone;
    /**
     * Grouped model. When built in initActions, its last entry is a synthetic "Others" class with
     * all ids 0.
     */
    private List<ClassViewData> classSectionNameList;
    ClassViewAdapter listAdapter;
    Switch simpleSwitch;
    /**
     * Passed to each new ClassViewAdapter. The grouped select-all sets it to "Y" in both of its
     * branches, and the flat select-all sets it to "N".
     */
    private String isSelected = "N";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_diaries_new);
        // initViews must run first, because initActions and setData dereference the view fields it
        // assigns.
        initViews();
        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
            editor.apply();
        }
        initActions();
        setData();


        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.hideKeyboard(searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the adapter of whichever view is currently on; a null adapter means its
                // data has not loaded yet.
                if (simpleSwitch.isChecked()) {
                    if (listAdapter != null) {
                        listAdapter.filter(newText);

                    }
                } else {
                    if (adapter != null) {
                        adapter.filter(newText);
                    }
                }

                // checkIfAllAreSelected reads diaryList flags, so the indicator follows the flat
                // model whichever view is showing.
                if (checkIfAllAreSelected()) {
                    cbSelecteAll.setSelected(true);
                } else {
                    cbSelecteAll.setSelected(false);
                }
                return false;
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_diary_menu, menu);
        // Keeps the menu item so selection handlers can toggle its visibility, and binds the
        // search view to it.
        item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving through the home arrow clears the stored id string and count. The static
                // AppUtils selection lists are left as they were.
                editor.remove(AppPrivilegeConstants.CREATE_CLASS_SELECTED_STUDENT);
                editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_COUNT);
                editor.apply();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setData() {

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            // Tints the back arrow black; SRC_ATOP keeps the arrow's shape and replaces its
            // colour.
            upArrow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        showProgress();

        // Reads the database off the main thread. Adapter creation is posted to the main looper
        // because views may only be touched there.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Do background work here

                diaryList = new ArrayList<Group>();
                // Replaces the empty list from the previous line with the database result, website
                // groups first.
                diaryList = showWebsiteDairyOnTop(AppUtils.databaseHandler.getDiaryLists((int) SP.USER_ID()));

                // This method runs in the same thread as the UI.
                // Do something with results you got from the background work.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        adapter = new SelectDiariesAdapter(SelectDiariesNewActivity.this, diaryList, SelectDiariesNewActivity.this);
                        setAdapter(adapter);
                        // Marks groups whose ids were saved in AppUtils.selectedDiariesList by an
                        // earlier Done. This runs after the adapter is attached.
                        selectPreviouslySelectedDiaries();
                    }
                });
            }
        });
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();

    }


    private void initActions() {
        btnSwitch.setOnClickListener(this);
        cbSelecteAll.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        // Toggling the switch swaps which view is visible, then setAllGroupDiaryData clears the
        // selection flags for the newly shown model.
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {

                    rvDiaryList.setVisibility(View.GONE);
                    elStudentParentList.setVisibility(View.VISIBLE);


                } else {
                    elStudentParentList.setVisibility(View.GONE);
                    rvDiaryList.setVisibility(View.VISIBLE);

                }
                setAllGroupDiaryData();
            }
        });


        // The grouped data is loaded only when the switch is checked at this point.
        if (simpleSwitch.isChecked()) {
            rvDiaryList.setVisibility(View.GONE);
            elStudentParentList.setVisibility(View.VISIBLE);


            classSectionNameList = new ArrayList<ClassViewData>();
            showProgress();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    //  Do background work here
                    classSectionNameList = AppUtils.databaseHandler.getClassSectionNameListDiaryWise(AppUtils.sharedpreferences.getString("userId", ""));

                    // Appends a catch-all "Others" class. Its class_section_id of 0 is what the
                    // loop below passes to getDiaryViewData.
                    ClassViewData othersEntry = new ClassViewData();
                    othersEntry.setClass_section_id(0);
                    othersEntry.setClass_id(0);
                    othersEntry.setClass_name("Others");
                    othersEntry.setSection_id(0);
                    othersEntry.setSection_name("");
                    classSectionNameList.add(classSectionNameList.size(), othersEntry);

                    for (int i = 0; i < classSectionNameList.size(); i++) {

                        // Fills each class's children by its class_section_id, including the
                        // Others entry, which is then overwritten below.
                        classSectionNameList.get(i).setDiaryViewData(AppUtils.databaseHandler.getDiaryViewData(classSectionNameList.get(i).getClass_section_id()));
                    }

                    try {
                        // Replaces the Others children with the user's "others" diaries. On an
                        // exception the trace is printed and the children from the loop are kept.
                        classSectionNameList.get(classSectionNameList.size() - 1).setDiaryViewData(AppUtils.databaseHandler.getDiaryOthersData((int) SP.USER_ID()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Restores an earlier grouped selection from the stored comma-joined ids.
                    // Example: stored "12,40" with a class holding diaries 12 and 40 marks both
                    // diaries and the class; a class holding 12 and 13 marks only diary 12.
                    String selectedDiaryIds = AppUtils.sharedpreferences.getString(AppPrivilegeConstants.CREATE_CLASS_SELECTED_STUDENT, "");
                    if (AppUtils.stringNotEmpty(selectedDiaryIds)) {

                        // Each class's branch below assigns this flag again, so no value carries
                        // over from one class to the next. A class with no diaries is never marked
                        // selected.
                        int allIsSelected = 0;
                        for (ClassViewData classData : classSectionNameList) {
                            if (classData.getDiaryViewData().size() == 0) {

                                allIsSelected = 0;
                            } else {
                                allIsSelected = 1;
                                for (DiaryViewData diaryData : classData.getDiaryViewData()) {
                                    // Compares string forms of the ids, so a stored entry must
                                    // match the id text exactly; the list is rebuilt from the
                                    // string for every diary.
                                    if (Arrays.asList(selectedDiaryIds.split(",")).contains("" + diaryData.getDiaryId())) {
                                        diaryData.setDiarySelected(true);
                                    } else {
                                        allIsSelected = 0;
                                    }
                                }
                            }
                            // Stays 1 only if every child id was found, and only then is the whole
                            // class marked selected.
                            if (allIsSelected != 0) {
                                classData.setDiaryGroupSelected(true);
                            }
                        }

                    }

                    // This method runs in the same thread as the UI.
                    // Do something with results you got from the background work.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            setAdapterData();
                        }
                    });
                }
            });
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();


        } else {
            elStudentParentList.setVisibility(View.GONE);
            rvDiaryList.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds the grouped adapter with the current isSelected value.
     */
    private void setAdapterData() {
        listAdapter = new ClassViewAdapter(this, classSectionNameList, elStudentParentList, isSelected, this);
        elStudentParentList.setAdapter(listAdapter);
        // One group means the database returned no classes and only the appended "Others" entry is
        // present, so it is expanded at once.
        if (listAdapter.getGroupCount() == 1) {
            elStudentParentList.expandGroup(0);  //For Expand Single Group Item
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        rvDiaryList = findViewById(R.id.rvDiaryList);
        cbSelecteAll = findViewById(R.id.cbSelecteAll);
        elStudentParentList = findViewById(R.id.elStudentParentList);
        simpleSwitch = findViewById(R.id.simpleSwitch);

        // The select-all control is a TextView with a checkbox drawable at its end; its checked
        // look comes from setSelected, not from a real CheckBox.
        cbSelecteAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.custom_check_box, 0);
        tvDone = findViewById(R.id.tvDone);
        tvDone.setVisibility(View.VISIBLE);
        btnSwitch = findViewById(R.id.btnSwitch);
        btnSwitch.setImageResource(R.drawable.ic_listview);
    }

    /**
     * Each call flips listViewSwitch and swaps the layout. true leads to a two-column grid with
     * the list icon, and false leads to a linear list with the grid icon, so the icon shows the
     * layout the next tap gives. The call from setData gives the linear list, and the first
     * btnSwitch tap gives the grid.
     */
    private void setAdapter(SelectDiariesAdapter adapter) {
        RecyclerView.LayoutManager mLayoutManager;
        if (listViewSwitch) {
            listViewSwitch = false;
            btnSwitch.setImageResource(R.drawable.ic_listview);
            mLayoutManager = new GridLayoutManager(this, 2);

        } else {
            listViewSwitch = true;
            btnSwitch.setImageResource(R.drawable.ic_gridview);
            mLayoutManager = new LinearLayoutManager(this);
        }

        rvDiaryList.setLayoutManager(mLayoutManager);
        rvDiaryList.setItemAnimator(new DefaultItemAnimator());
        rvDiaryList.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSwitch:
                setAdapter(adapter);
                break;
            case R.id.tvDone:
                if (simpleSwitch.isChecked()) {
                    // Grouped Done collects every selected child across all classes; class-level
                    // flags are not read here. Example: diaries 12 and 40 selected give "12,40"
                    // and a count of 2, and none selected give "" and 0.
                    String commaSeparatedDiaryIds = "";
                    List<String> temp = new ArrayList<String>();
                    AppUtils.selectedDiariesList = new ArrayList<String>();
                    AppUtils.selectedDiariesListNames = new ArrayList<String>();
                    for (ClassViewData classData : classSectionNameList) {
                        for (DiaryViewData diaryData : classData.getDiaryViewData()) {
                            if (diaryData.isDiarySelected()) {
                                temp.add(String.valueOf(diaryData.getDiaryId()));
                                // The joined string is rebuilt after each addition, so after the
                                // loop it holds every collected id.
                                commaSeparatedDiaryIds = StringUtils.join(temp.toArray(), ",");
                                AppUtils.selectedDiariesList.add(String.valueOf(diaryData.getDiaryId()));
                                AppUtils.selectedDiariesListNames.add(diaryData.getDiaryName());
                            }
                        }

                    }
                    editor.putString(AppPrivilegeConstants.CREATE_CLASS_SELECTED_STUDENT, commaSeparatedDiaryIds);
                    editor.putInt(AppPrivilegeConstants.CREATE_DIARY_SELECTED_COUNT, temp.size());
                    editor.apply();

                } else {
                    // Flat Done reads only Group flags and writes nothing to shared preferences.
                    AppUtils.selectedDiariesList = new ArrayList<String>();
                    AppUtils.selectedDiariesListNames = new ArrayList<String>();

                    for (int i = 0; i < diaryList.size(); i++) {
                        if (diaryList.get(i).getIsSelected()) {
                            AppUtils.selectedDiariesList.add(String.valueOf(diaryList.get(i).getGroupId()));
                            AppUtils.selectedDiariesListNames.add(diaryList.get(i).getGroupName());
                        }
                    }
                }


                finish();
                break;
            case R.id.cbSelecteAll:
                // Grouped select-all toggles the indicator, then sets every class flag to match
                // it. A new ClassViewAdapter is attached inside the loop for each class.
                if (simpleSwitch.isChecked()) {
                    elStudentParentList.setVisibility(View.VISIBLE);
                    rvDiaryList.setVisibility(View.GONE);
                    if (cbSelecteAll.isSelected()) {
                        cbSelecteAll.setSelected(false);
                        tvDone.setVisibility(View.INVISIBLE);
                        item.setVisible(true);
                    } else {
                        cbSelecteAll.setSelected(true);
                        tvDone.setVisibility(View.VISIBLE);
                        item.setVisible(false);
                    }

                    for (int i = 0; i < classSectionNameList.size(); i++) {
                        if (cbSelecteAll.isSelected()) {
                            classSectionNameList.get(i).setDiaryGroupSelected(true);
                            // Both branches set "Y", so the rebuilt adapter is always created with
                            // "Y" here.
                            isSelected = "Y";
                            checkIfAnyRowIsSelected();
                            tvDone.setVisibility(View.VISIBLE);
                            item.setVisible(false);
                        } else {
                            isSelected = "Y";
                            classSectionNameList.get(i).setDiaryGroupSelected(false);
                            tvDone.setVisibility(View.INVISIBLE);
                            item.setVisible(true);
                        }

                        // Classes whose name contains "website" in any case, such as "Website
                        // Diary", are always left unselected.
                        if (classSectionNameList.get(i).getClass_name().toLowerCase().contains("website")) {
                            classSectionNameList.get(i).setDiaryGroupSelected(false);
                        }

                        listAdapter = new ClassViewAdapter(this, classSectionNameList, elStudentParentList, isSelected, this);
                        elStudentParentList.setAdapter(listAdapter);
                    }

                } else {
                    isSelected = "N";
                    rvDiaryList.setVisibility(View.VISIBLE);
                    elStudentParentList.setVisibility(View.GONE);
                    if (cbSelecteAll.isSelected()) {
                        cbSelecteAll.setSelected(false);
                        tvDone.setVisibility(View.INVISIBLE);
                        item.setVisible(true);
                    } else {
                        cbSelecteAll.setSelected(true);
                        tvDone.setVisibility(View.VISIBLE);
                        item.setVisible(false);
                    }

                    // Flat select-all sets every Group flag to the indicator's new state, skips
                    // website groups, and refreshes the whole adapter after each row.
                    for (int i = 0; i < diaryList.size(); i++) {
                        if (cbSelecteAll.isSelected()) {
                            diaryList.get(i).setIsSelected(true);
                            checkIfAnyRowIsSelected();
                            tvDone.setVisibility(View.VISIBLE);
                            item.setVisible(false);
                        } else {
                            diaryList.get(i).setIsSelected(false);
                            tvDone.setVisibility(View.INVISIBLE);
                            item.setVisible(true);
                        }
                        // Runs after the flag is set, so a website group ends unselected even when
                        // everything else is selected.
                        if (diaryList.get(i).getGroupName().toLowerCase().contains("website")) {
                            diaryList.get(i).setIsSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }

    /**
     * Called when the switch is toggled. In both branches the indicator ends unselected, so the
     * loop clears every flag of the shown model. With a non-empty list, tvDone ends hidden and the
     * search item visible; with an empty list, the else branch leaves tvDone visible. Only
     * class-level flags are cleared in the grouped view, not the child diary flags.
     */
    private void setAllGroupDiaryData() {
        if (simpleSwitch.isChecked()) {
            elStudentParentList.setVisibility(View.VISIBLE);
            rvDiaryList.setVisibility(View.GONE);
            if (cbSelecteAll.isSelected()) {
                cbSelecteAll.setSelected(false);
                tvDone.setVisibility(View.INVISIBLE);
                item.setVisible(true);
            } else {
                tvDone.setVisibility(View.VISIBLE);
                item.setVisible(false);
            }

            for (int i = 0; i < classSectionNameList.size(); i++) {
                if (cbSelecteAll.isSelected()) {
                    classSectionNameList.get(i).setDiaryGroupSelected(true);
                    checkIfAnyRowIsSelected();
                    tvDone.setVisibility(View.VISIBLE);
                    item.setVisible(false);
                } else {
                    classSectionNameList.get(i).setDiaryGroupSelected(false);
                    tvDone.setVisibility(View.INVISIBLE);
                    item.setVisible(true);
                }

                if (classSectionNameList.get(i).getClass_name().toLowerCase().contains("website")) {
                    classSectionNameList.get(i).setDiaryGroupSelected(false);
                }
                listAdapter.notifyDataSetChanged();
            }
        } else {
            rvDiaryList.setVisibility(View.VISIBLE);
            elStudentParentList.setVisibility(View.GONE);
            if (cbSelecteAll.isSelected()) {
                cbSelecteAll.setSelected(false);
                tvDone.setVisibility(View.INVISIBLE);
                item.setVisible(true);
            } else {
                tvDone.setVisibility(View.VISIBLE);
                item.setVisible(false);
            }

            for (int i = 0; i < diaryList.size(); i++) {
                if (cbSelecteAll.isSelected()) {
                    diaryList.get(i).setIsSelected(true);
                    checkIfAnyRowIsSelected();
                    tvDone.setVisibility(View.VISIBLE);
                    item.setVisible(false);
                } else {
                    diaryList.get(i).setIsSelected(false);
                    tvDone.setVisibility(View.INVISIBLE);
                    item.setVisible(true);
                }
                if (diaryList.get(i).getGroupName().toLowerCase().contains("website")) {
                    diaryList.get(i).setIsSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search and only leaves the screen when no search is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onIconClick(int adapterPosition) {
        Group group = diaryList.get(adapterPosition);

        if (group.getIsSelected()) {
            group.setIsSelected(false);
        } else {
            group.setIsSelected(true);
        }

        showHideDoneButton();
        markUnmarkCheckAllButton();
        adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Done and the search item are kept mutually exclusive: Done shows when at least one Group is
     * selected.
     */
    private void showHideDoneButton() {
        if (checkIfAnyRowIsSelected()) {
            tvDone.setVisibility(View.VISIBLE);
            item.setVisible(false);
        } else {
            tvDone.setVisibility(View.INVISIBLE);
            item.setVisible(true);
        }
    }

    @Override
    public void onRowClicked(int adapterPosition) {
        Group group = diaryList.get(adapterPosition);
        if (checkIfAnyRowIsSelected()) {
            if (group.getIsSelected()) {
                group.setIsSelected(false);
            } else {
                group.setIsSelected(true);
            }
            showHideDoneButton();
            markUnmarkCheckAllButton();
            adapter.notifyItemChanged(adapterPosition);
        } else {
            Toast.makeText(this, group.getGroupName() + group.getGroupId(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRowLongClicked(int adapterPosition) {
        Group group = diaryList.get(adapterPosition);

        if (group.getIsSelected()) {
            group.setIsSelected(false);
        } else {
            group.setIsSelected(true);
        }
        showHideDoneButton();
        markUnmarkCheckAllButton();
        adapter.notifyItemChanged(adapterPosition);
    }

    private void markUnmarkCheckAllButton() {
        //code for check all button
        if (checkIfAllAreSelected()) {
            cbSelecteAll.setSelected(true);
        } else {
            cbSelecteAll.setSelected(false);
        }
    }

    /**
     * Grouped counterpart of markUnmarkCheckAllButton, driven by class-level flags.
     */
    private void markUnmarkCheckAllExapandleButton() {
        //code for check all button
        if (checkIfAllAreExpandbleSelected()) {
            cbSelecteAll.setSelected(true);
        } else {
            cbSelecteAll.setSelected(false);
        }
    }

    /**
     * Returns on the first selected Group; an empty list gives false.
     */
    private boolean checkIfAnyRowIsSelected() {

        for (int i = 0; i < diaryList.size(); i++) {
            if (diaryList.get(i).getIsSelected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty diaryList gives true, so the indicator would show as selected.
     */
    private boolean checkIfAllAreSelected() {
        for (int i = 0; i < diaryList.size(); i++) {
            if (!diaryList.get(i).getIsSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every class, including "Others", must have its class flag set for this to return true.
     */
    private boolean checkIfAllAreExpandbleSelected() {
        for (int i = 0; i < classSectionNameList.size(); i++) {
            if (!classSectionNameList.get(i).isDiaryGroupSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each saved id is matched against every Group. The indicator compares only counts: with 3
     * groups and 3 saved ids it is set selected. With no saved ids the loop does not run and the
     * indicator is untouched.
     */
    void selectPreviouslySelectedDiaries() {
        for (String groupId : AppUtils.selectedDiariesList) {
            for (Group group : diaryList) {
                if (groupId.equals(String.valueOf(group.getGroupId()))) {
                    group.setIsSelected(true);
                }
            }

            if (diaryList.size() == AppUtils.selectedDiariesList.size()) {
                cbSelecteAll.setSelected(true);
            } else {
                cbSelecteAll.setSelected(false);
            }
        }
    }

    /**
     * The dialog is created once and reused for every load; it can be cancelled by the user.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Dismisses only a dialog that is showing, so calling this when nothing was shown does
        // nothing.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    /**
     * Splits the list into website and other groups, then inserts the website groups at indexes 0,
     * 1, and so on, which keeps their order. Example: [A, W1, B, W2] gives [W1, W2, A, B].
     */
    private List<Group> showWebsiteDairyOnTop(List<Group> diaryList) {

        List<Group> temp = new ArrayList<Group>();
        List<Group> websiteGroup = new ArrayList<Group>();
        for (int i = 0; i < diaryList.size(); i++) {
            if (diaryList.get(i).getGroupName().toLowerCase().contains("website")) {
                websiteGroup.add(diaryList.get(i));
            } else {
                temp.add(diaryList.get(i));
            }
        }

        for (int i = 0; i < websiteGroup.size(); i++) {
            temp.add(i, websiteGroup.get(i));
        }
        return temp;
    }


    @Override
    public void onUnSelectedClick(int parentPosition) {
        cbSelecteAll.setSelected(false);
    }

    @Override
    public void onSelectedClicked(int parentPosition) {
        // Toggles the class flag at the reported parent position, then recomputes the indicator
        // from all class flags.
        ClassViewData classObject = classSectionNameList.get(parentPosition);

        if (classObject.isDiaryGroupSelected()) {
            classObject.setDiaryGroupSelected(false);
        } else {
            classObject.setDiaryGroupSelected(true);
        }
        markUnmarkCheckAllExapandleButton();

    }
}
