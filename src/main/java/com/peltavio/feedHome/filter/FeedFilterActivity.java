/*
 * Lets the user pick feed filter values across four categories (Type, Diary, Teacher, Date) and
 * returns the picks to the caller as a map. Type options are built at once. Diary and teacher
 * options are read from the database on a background thread and only then placed in
 * categoryOptionMap on the main thread. Tapping a category stores its index in the static
 * AppUtils.feedFilterCategorySelected and hands that category's options to the options fragment.
 * The fragment's checkbox changes come back through onCheckBoxStatusChange, which uses that same
 * index. Applying needs at least one checked option or a date range. Apply, the home button and
 * back each reset the shared index to 0.
 */
package com.peltavio.feedHome.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.Section;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.databaseHelper.models.TeacherName;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.RecyclerItemClickListener;
import com.peltavio.utils.RecyclerviewDividerItemDecoration;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedFilterActivity extends AppCompatActivity implements FeedOptionClickListener, View.OnClickListener {

    private List<Category> categoriesList;
    private List<Option> feedOptionList;
    private List<Option> classNameList;
    private List<Option> sectionNameList;
    private List<Option> subjectNameList;
    private List<Option> diaryNameList;
    private List<Option> teacherNameList;
    private List<Option> recentNameList;
    private List<Group> diaryList;
    private List<com.peltavio.databaseHelper.models.Class> classList;
    private List<Section> sectionList;
    private List<Subject> subjectList;
    private List<TeacherName> teacherList;
    /**
     * Saved filter sets parsed from preferences. Each entry maps a category name to its options.
     */
    private List<HashMap<String, List<Option>>> recentFilterList;

    private FilterCategoriesAdapter filterCategoriesAdapter;
    private RecyclerView recyclerviewFilterCategories;
    /**
     * The options fragment. It receives the option list of each tapped category.
     */
    private CategoryListener categoryListener;
    private AppCompatButton btnApplyFilter;
    /**
     * Keyed by category name, matching the names in categoriesList. It is null until the
     * background load finishes. It holds the same list objects as feedOptionList, diaryNameList
     * and teacherNameList, so selection changes made through it land in those lists.
     */
    private HashMap<String, List<Option>> categoryOptionMap;
    private String fromDate, toDate;
    /**
     * Running count of checked options across all categories. applyFilter also counts a chosen
     * date range as one.
     */
    private int selectedItems;
    private Dialog pdProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_filter_activity);
        // Preferences must be set before initData, which reads the saved filters and the module
        // flags from them.
        AppUtils.sharedpreferences = getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.filter_diary_entries_by));
        }

        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        btnApplyFilter.setOnClickListener(this);

        initData();

        // The fragment is created only when the layout has its container. Without it
        // categoryListener stays null, and a category tap fails inside the try below.
        if (findViewById(R.id.categoryListFragmentContainer) != null) {
            FilterCategoryOptionsFragment filterCategoryOptionsFragment = new FilterCategoryOptionsFragment(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.categoryListFragmentContainer, filterCategoryOptionsFragment).commit();
            categoryListener = filterCategoryOptionsFragment;
            filterCategoryOptionsFragment.setArgument(this);
        }

        recyclerviewFilterCategories = findViewById(R.id.recyclerviewFilterCategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerviewFilterCategories.setLayoutManager(layoutManager);
        recyclerviewFilterCategories.addItemDecoration(new RecyclerviewDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 10));
        // setCategories fills categoriesList here. Category positions 0 to 3 are Type, Diary,
        // Teacher and Date, and the tap handler and onCheckBoxStatusChange rely on this order.
        filterCategoriesAdapter = new FilterCategoriesAdapter(setCategories());
        recyclerviewFilterCategories.setAdapter(filterCategoriesAdapter);
        recyclerviewFilterCategories.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // The index is stored statically so onCheckBoxStatusChange, and presumably
                        // the adapter's highlight, know which category is active.
                        AppUtils.feedFilterCategorySelected = position;
                        filterCategoriesAdapter.notifyDataSetChanged();
                        if(categoriesList.size() > position){
                            try{
                                // The second argument is false only for the last category. With
                                // four categories, tapping Date (position 3) gives getItemCount()
                                // 4 == 3 + 1. If the map is not built yet, get throws on null, and
                                // the toast below is shown.
                                categoryListener.onCategoryClick(categoryOptionMap.get(categoriesList.get(position).getName()),
                                        (filterCategoriesAdapter.getItemCount() != position + 1));
                            }catch (Exception exception){
                                Toast.makeText(FeedFilterActivity.this, App.getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
        );

    }

    private void getFilterValues(){
        recentFilterList = new ArrayList<>();
        Gson gson = new Gson();
        String jsonString = AppUtils.sharedpreferences.getString("filterValues", "");

        // A missing key yields the empty default, which leaves recentFilterList as an empty list
        // instead of parsing.
        if (!jsonString.equalsIgnoreCase("")) {
            recentFilterList = gson.fromJson(jsonString, new TypeToken<List<HashMap<String, List<Option>>>>(){}.getType());
        }
    }

    private void initData(){
        selectedItems = 0;
        getFilterValues();
        recentNameList = new ArrayList<>();
        diaryNameList = new ArrayList<>();
        teacherNameList = new ArrayList<>();

        // Labels the saved sets "Recent 1", "Recent 2" and so on, one per stored entry.
        for (int i=0; i<recentFilterList.size(); i++){
            recentNameList.add(new Option("Recent "+(i+1), false));
        }

        setFeedOptions();
        showProgress();
        // Database reads run off the main thread while the progress dialog is shown. All list and
        // map building that the UI reads is posted back to the main looper.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                diaryList = AppUtils.databaseHandler.getDiaryLists((int) SP.USER_ID());
                teacherList = AppUtils.databaseHandler.getAllTeachers();

                if (null == teacherList){
                    teacherList = new ArrayList<>();
                }

                // Every user type except 3 gets the school as the first teacher entry, with the
                // school id as its teacher id.
                if (SP.USER_TYPE_ID() != 3) {
                    TeacherName self = new TeacherName();
                    self.setTeacherId((int) SP.SCHOOL_ID());
                    self.setTeacherName(AppUtils.toTitleCase(SP.SCHOOL_NAME()));
                    teacherList.add(0, self);
                }

                // Type 4 users also get their own profile name inserted at index 0. Their order is
                // then profile, school, then the stored teachers.
                if (SP.USER_TYPE_ID() == 4) {
                    TeacherName self = new TeacherName();
                    self.setTeacherId((int) SP.USER_ID());
                    self.setTeacherName(SP.PROFILE_NAME().trim());
                    teacherList.add(0, self);
                }

                // Option lists are filled before setCategoriesAndOptions so the map points at
                // complete lists. Until this runs, categoryOptionMap is null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();

                        for (Group group: diaryList){
                            diaryNameList.add(new Option(group.getGroupName(), false));
                        }

                        for (TeacherName name: teacherList){
                            teacherNameList.add(new Option(name.getTeacherName(), false));
                        }

                        setCategoriesAndOptions();
                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private List<Category> setCategories(){
        categoriesList = new ArrayList<>();

        categoriesList.add(new Category("Type"));
        categoriesList.add(new Category("Diary"));
        categoriesList.add(new Category("Teacher"));
        categoriesList.add(new Category("Date"));

        return categoriesList;
    }

    private void setFeedOptions(){
        feedOptionList = new ArrayList<>();
        feedOptionList.add(new Option("Post", false));
        feedOptionList.add(new Option("File", false));
        feedOptionList.add(new Option("Announcement", false));
        feedOptionList.add(new Option("Photo", false));
        feedOptionList.add(new Option("Video", false));
        feedOptionList.add(new Option("Poll", false));
        feedOptionList.add(new Option("Quiz", false));
        // Job and Assessment appear only when their module flags are set. The indices of later
        // options such as Event and Link therefore shift, and checkbox positions refer to this
        // built list.
        if(AppUtils.sharedpreferences.getBoolean("hasPlacementModule", false)){
            feedOptionList.add(new Option("Job", false));
        }
        feedOptionList.add(new Option("Event", false));
        if(AppUtils.sharedpreferences.getBoolean("hasAssignmentModule", false)){
            feedOptionList.add(new Option("Assessment", false));
        }
        feedOptionList.add(new Option("Link", false));
        feedOptionList.add(new Option("Favourite", false));
    }

    private void setCategoriesAndOptions(){
        categoryOptionMap = new HashMap<>();
        categoryOptionMap.put("Type", feedOptionList);
        categoryOptionMap.put("Diary", diaryNameList);
        categoryOptionMap.put("Teacher", teacherNameList);
        // Date has no checkbox options. It is filled only by applyFilter from the dates received
        // in dateSelected.
        categoryOptionMap.put("Date", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Resets the shared category index so the next visit starts on Type.
                AppUtils.feedFilterCategorySelected = 0;
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public interface CategoryListener{
        void onCategoryClick(List<Option> optionList, boolean hideCheckAllCheckBox);
    }

    public void assignListener(FeedOptionClickListener listener){

    }

    @Override
    public void onCheckBoxStatusChange(boolean isChecked, int position) {
        try{
            // position is the option's index in the active category's full list, as reported by
            // the adapter. If the map or category is missing, the exception is swallowed and only
            // the refresh below runs.
            categoryOptionMap.get(categoriesList.get(AppUtils.feedFilterCategorySelected).getName()).get(position).setSelected(isChecked);

            // Both the per-category count shown on the category row and the overall total move by
            // one in the same direction. For example, checking two Diary boxes and unchecking one
            // leaves Diary at 1 and selectedItems at 1.
            if(isChecked){
                selectedItems++;
                categoriesList.get(AppUtils.feedFilterCategorySelected).setSelectedCount(categoriesList.get(AppUtils.feedFilterCategorySelected).getSelectedCount() + 1);
            }else {
                categoriesList.get(AppUtils.feedFilterCategorySelected).setSelectedCount(categoriesList.get(AppUtils.feedFilterCategorySelected).getSelectedCount() - 1);
                selectedItems--;
            }
        }catch (Exception exception){

        }
        // Refreshes the category list so the updated selected counts are shown.
        filterCategoriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void dateSelected(String fromDate, String toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnApplyFilter:{
                applyFilter();
            }
            break;
        }
    }

    private void applyFilter() {
        // A range is used only when both ends are non-empty. It becomes a two-entry Date list,
        // from then to, both marked selected, and counts as one selection.
        if(AppUtils.stringNotEmpty(fromDate) && AppUtils.stringNotEmpty(toDate)){
            List<Option> optionList = new ArrayList<>();
            optionList.add(new Option(fromDate, true));
            optionList.add(new Option(toDate, true));

            categoryOptionMap.put("Date", optionList);
            selectedItems++;
        }

        // For example, with no boxes checked but a full date range, selectedItems is 1 and the
        // result is returned. With neither, only the toast is shown and the screen stays open.
        if (selectedItems>0){
            AppUtils.feedFilterCategorySelected = 0;
            Intent returnIntent = new Intent();
            // The whole map goes back under "FILTER_MAP", including unselected options. Date stays
            // null when no range was chosen.
            returnIntent.putExtra("FILTER_MAP", categoryOptionMap);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }else {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.please_select_any_filter_option), Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        // The dialog is created once and reused on later calls.
        if (null == pdProgress) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Dismisses only when the dialog is showing and the activity is not finishing.
        if (null != pdProgress && pdProgress.isShowing() && !isFinishing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is routed to onBackPressed, which finishes the activity. The event is still
        // passed on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Clears the shared index, the dim flag and any progress dialog before leaving, so none of
        // them carry over.
        AppUtils.feedFilterCategorySelected = 0;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        hideProgress();
        finish();
    }
}
