/*
 * Lets a user compose a quiz post with several questions. Each ViewPager page is a MyFragment
 * holding one question and its options, and a new page can be added only when every option on
 * every existing page is non-blank. MyStatePagerAdapter keeps a registry of live page fragments
 * indexed by position, and the validation and posting code read that registry in page order.
 * Tapping the post menu item gathers each page's question and options and validates them. It then
 * builds a FeedPost of type "quiz" and stores its Gson JSON in the offline database as "pending"
 * before finishing the activity.
 */
package com.peltavio.feedPost.quizFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feedPost.models.core.FeedFile;
import com.peltavio.feedPost.models.core.FeedPhoto;
import com.peltavio.feedPost.models.core.FeedPoll;
import com.peltavio.feedPost.models.core.FeedPost;
import com.peltavio.feedPost.models.core.FeedQuiz;
import com.peltavio.feedPost.models.core.QuizOption;
import com.peltavio.feedPost.pollFragment.Poll;
import com.peltavio.selectDiaries.SelectDiariesNewActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.ArrayFragmentStatePagerAdapter;
import com.peltavio.utils.NonScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Host screen: owns the pager and the diary and author header, and turns the pages' input into one
 * offline post when the post item is tapped.
 */
public class NewQuizFragment extends Fragment {

    private ViewPager pager;
    private TextView txtPageCounter, txtFirstDiary, txtSecondDiary, txtThirdDiary, txtFeedPostUsername;
    private CircleImageView imgInboxProfilePic;
    /**
     * Number of pages shown after the slash in the page counter. Only the add-page handler changes
     * it, right after adding a page to the adapter, so it stays equal to adapter.getCount().
     */
    private int totalPagesInViewPager;
    private MyStatePagerAdapter adapter;
    private Activity activity;
    private CheckBox checkboxSmsEnabled, checkboxDisabledCommentsEnabled;
    /**
     * Rebuilt from the page fragments on every post tap, and read later by buildRequestJSON when
     * the deferred save runs.
     */
    private List<IndividualQuizOption> finalListOfQuestionsAndOptions;

    /**
     * One quiz page: a question field plus a growing list of QuizOption entries shown through
     * QuizOptionsListAdapter.
     */
    public static class MyFragment extends Fragment {

        private LinearLayout linearOptionsLayout;
        private EditText editQuizQuestion;
        private Button btnAddMoreOptions;
        private List<QuizOption> listOfOptions;
        private NonScrollListView listviewOptions;
        private QuizOptionsListAdapter optionsListAdapter;
        private int optionsCount = 0;
        /**
         * Trimmed question text, refreshed after every edit. It stays "" until the user types, so
         * a page the user never touched reads as an empty question.
         */
        private String questionEntered = "";

        /**
         * The Poll travels in the fragment arguments under "data" instead of a field, so it is
         * still available when the framework recreates the fragment.
         */
        static MyFragment newInstance(Poll poll) {

            Bundle args = new Bundle();
            args.putParcelable("data", poll);
            MyFragment fragment = new MyFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            // Inflate the layout resource that'll be returned
            View rootView = inflater.inflate(R.layout.quiz_question_row, container, false);
            // Arguments exist only when the fragment was made through newInstance. The Poll
            // supplies the name shown in the "Question … :" header.
            Poll poll = getArguments().getParcelable("data");

            TextView txtQuestionNumber = rootView.findViewById(R.id.txtQuestionNumber);
            txtQuestionNumber.setText(App.getContext().getResources().getString(R.string.question) + " " + poll.getName() + " :");


            editQuizQuestion = rootView.findViewById(R.id.editQuizQuestion);
            editQuizQuestion.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            btnAddMoreOptions = rootView.findViewById(R.id.btnAddMoreOptions);
            linearOptionsLayout = rootView.findViewById(R.id.linearOptionsLayout);
            listviewOptions = rootView.findViewById(R.id.listviewOptions);
            listOfOptions = new ArrayList<>();
            // Each question starts with two blank, non-correct options, the smallest count the
            // post validation accepts.
            for (int i = 0; i < 2; i++) {
                QuizOption option = new QuizOption();
                option.setCorrect(false);
                option.setOption("");
                listOfOptions.add(option);
            }
            optionsListAdapter = new QuizOptionsListAdapter(getActivity(), listOfOptions);
            listviewOptions.setAdapter(optionsListAdapter);

            editQuizQuestion.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stored trimmed, so a question of only spaces counts as empty during post
                    // validation.
                    questionEntered = s.toString().trim();
                }
            });

            btnAddMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new option is refused while any existing option on this page is blank. For
                    // example, options "A" and "" block the add.
                    if (!allOptionsFilled()) {
                        Toast.makeText(getActivity(), "Please fill other options first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    QuizOption option = new QuizOption();
                    option.setCorrect(false);
                    option.setOption("");
                    // The new row is flagged to request focus, then the adapter is notified so the
                    // list shows the added entry.
                    option.setShouldRequestFocus(true);
                    listOfOptions.add(option);
                    optionsListAdapter.notifyDataSetChanged();
                }
            });

            return rootView;
        }

        /**
         * Packs the current question text and this page's option list into an
         * IndividualQuizOption, which the host collects on post.
         */
        public IndividualQuizOption getPollDataEntered() {
            return new IndividualQuizOption(questionEntered, listOfOptions);
        }

        /**
         * True only when every option's text is non-blank after trimming. With the two starting
         * options untouched, it returns false.
         */
        public boolean allOptionsFilled() {
            for (QuizOption quizOption : listOfOptions) {
                if (quizOption.getOption().trim().equals("")) {
                    return false;
                }
            }
            return true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_feed_post_quiz, container, false);

        // Keeps the soft keyboard hidden when the screen opens. It relies on onAttach having
        // already stored the activity.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pager = rootView.findViewById(R.id.view_pager);
        Button btnAddViews = rootView.findViewById(R.id.btnAddViews);
        txtPageCounter = rootView.findViewById(R.id.txtPageCounter);
        txtFirstDiary = rootView.findViewById(R.id.txtFirstDiary);
        txtSecondDiary = rootView.findViewById(R.id.txtSecondDiary);
        txtThirdDiary = rootView.findViewById(R.id.txtThirdDiary);
        txtFeedPostUsername = rootView.findViewById(R.id.txtFeedPostUsername);
        imgInboxProfilePic = rootView.findViewById(R.id.imgInboxProfilePic);
        imgInboxProfilePic.setImageResource(R.drawable.profile_placeholder);

        setHasOptionsMenu(true);

        // Fills the diary chips now. onResume calls it again after the diary picker returns.
        showDiariesList();

        txtFirstDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectDiaries();
            }
        });

        txtSecondDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectDiaries();
            }
        });

        txtThirdDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectDiaries();
            }
        });

        // Loads the stored profile photo URL only when one is saved; otherwise the placeholder
        // drawable stays.
        if (!AppUtils.sharedpreferences.getString("userProfilePhoto", "").equalsIgnoreCase("")) {
            Picasso.get()
                    .load(AppUtils.sharedpreferences.getString("userProfilePhoto", ""))
                    .placeholder(AppCompatResources.getDrawable(activity, R.drawable.noimage))
                    .into(imgInboxProfilePic);
        } else {
            imgInboxProfilePic.setImageResource(R.drawable.profile_placeholder);
        }

        txtFeedPostUsername.setText(AppUtils.sharedpreferences.getString("name", App.getContext().getResources().getString(R.string.not_available)));
        txtFeedPostUsername.setFocusable(true);

        checkboxSmsEnabled = rootView.findViewById(R.id.checkboxSmsEnabled);
        checkboxDisabledCommentsEnabled = rootView.findViewById(R.id.checkboxDisabledCommentsEnabled);

        finalListOfQuestionsAndOptions = new ArrayList<>();

        // Starts with a single page, so the counter starts at "1 / 1".
        totalPagesInViewPager = 1;
        txtPageCounter.setText("1 / 1");
        ArrayList<Poll> data = new ArrayList<Poll>();
        // One creator serves both the first page and the add button, so page numbers keep counting
        // up across additions.
        final PollItemCreator itemCreator = new PollItemCreator();
        data.add(itemCreator.createItem());
        adapter = new MyStatePagerAdapter(getFragmentManager(), data);

        pager.setAdapter(adapter);
        setAdapter(adapter);
        // A limit of 100 keeps page fragments alive instead of destroying them. Because
        // destroyItem drops a page from registeredFragments, this keeps the registry filled for
        // the loops that read every page.
        pager.setOffscreenPageLimit(100);
        // The SMS box is always disabled for the user. The hasSmsQuiz preference only decides
        // whether it shows checked at full opacity or unchecked and dimmed.
        if (AppUtils.sharedpreferences.getBoolean("hasSmsQuiz", false)) {
            checkboxSmsEnabled.setEnabled(false);
            checkboxSmsEnabled.setChecked(true);
            checkboxSmsEnabled.setAlpha(1);
        } else {
            checkboxSmsEnabled.setEnabled(false);
            checkboxSmsEnabled.setChecked(false);
            checkboxSmsEnabled.setAlpha((float) 0.6);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based. Page index 2 of 3 shows "3 / 3".
                txtPageCounter.setText((position + 1) + " / " + totalPagesInViewPager);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnAddViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks every page, not just the current one, before allowing another question.
                if (!allOptionsFilled()) {
                    Toast.makeText(activity, "Please fill all options first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter is extended and the total raised before the pager moves, so the
                // onPageSelected fired by setCurrentItem shows the new total. The move is one page
                // past the current one, which lands on the new page only when the last page was
                // showing.
                adapter.add(itemCreator.createItem());
                ++totalPagesInViewPager;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        return rootView;
    }

    /**
     * Walks every adapter position and asks that page's registered fragment. It returns false at
     * the first page with a blank option.
     */
    private boolean allOptionsFilled() {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment currentFragment = adapter.getRegisteredFragment(i);
            if (!((NewQuizFragment.MyFragment) currentFragment).allOptionsFilled()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toasts, Picasso, starting the diary picker and finishing after a post.
        this.activity = activity;
    }

    private void setAdapter(MyStatePagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Pager adapter over Poll items. It records the fragment it creates for each position so the
     * host can reach that page's input later.
     */
    private class MyStatePagerAdapter extends ArrayFragmentStatePagerAdapter<Poll> {

        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public MyStatePagerAdapter(FragmentManager fm, ArrayList<Poll> data) {
            super(fm, data);
        }

        /**
         * Returns the fragment created for that position, or null for a position with no live
         * fragment.
         */
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the registry entry before the superclass destroys the page, so the registry
            // never points at a destroyed fragment.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getFragment(Poll itemData, int position) {
            MyFragment myFragment = MyFragment.newInstance(itemData);
            // Registered at creation, so a page can be read as soon as the adapter has built it.
            registeredFragments.put(position, myFragment);
            return myFragment;
        }

    }

    /**
     * Supplies new Poll items numbered from 1 upward, one number per call.
     */
    public static class PollItemCreator implements ItemCreator<Poll> {

        private int dataIndex = 1;

        @Override
        public Poll createItem() {
            return new Poll(dataIndex++);
        }
    }

    public interface ItemCreator<T> {
        public T createItem();
    }

    /**
     * Builds the request body. uniqueId is the same timestamp also passed to the database insert.
     * The academicYearId, schoolId and userId preferences must hold decimal integer strings,
     * because the empty default would make Integer.parseInt throw NumberFormatException.
     */
    private FeedPost buildRequestJSON(long uniqueId) {


        FeedPost feedPost = new FeedPost();
        feedPost.setUniqueId(uniqueId);


        feedPost.setAcademicYearId(Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));

        // The checkbox is worded as disabling comments, so the stored flag is its inverse.
        feedPost.setCommentsEnabled(!checkboxDisabledCommentsEnabled.isChecked());
        feedPost.setDescription("");

        FeedFile feedFile = new FeedFile();
        List<FeedFile> feedsFileList = new ArrayList<>();
        feedPost.setFeedFileList(feedsFileList);


        FeedPhoto feedPhoto = new FeedPhoto();
        List<FeedPhoto> feedPhotoList = new ArrayList<>();

        FeedPoll feedPoll = new FeedPoll();
        List<FeedPoll> feedPollList = new ArrayList<>();

        FeedQuiz feedQuiz;
        List<FeedQuiz> quizList = new ArrayList<>();

        // Each collected page becomes one FeedQuiz, in page order.
        for (int i = 0; i < finalListOfQuestionsAndOptions.size(); i++) {
            feedQuiz = new FeedQuiz();

            List<QuizOption> quizOptionList = new ArrayList<QuizOption>();

            // Copies only each option's text and correct flag into a fresh QuizOption, so other
            // fields, such as the focus request, are not sent. Blank options that passed
            // validation would also be copied, but the filled-options check blocks those.
            for (int j = 0; j < finalListOfQuestionsAndOptions.get(i).getOptionsAdded().size(); j++) {
                QuizOption quizOption = new QuizOption();
                quizOption.setOption(finalListOfQuestionsAndOptions.get(i).getOptionsAdded().get(j).getOption());
                quizOption.setCorrect(finalListOfQuestionsAndOptions.get(i).getOptionsAdded().get(j).isCorrect());
                quizOptionList.add(quizOption);
            }


            feedQuiz.setQuestion(finalListOfQuestionsAndOptions.get(i).getQuizName());

            feedQuiz.setQuizOptionList(quizOptionList);
            quizList.add(feedQuiz);

        }

        feedPost.setFeedPhotoList(feedPhotoList);
        feedPost.setFeedPollList(feedPollList);

        feedPost.setFeedQuizList(quizList);

        feedPost.setFromDate("");
        feedPost.setLocation("");
        feedPost.setSchoolId(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")));
        // Diary ids come from the shared AppUtils list that the diary picker fills.
        feedPost.setSelectedDiaries(AppUtils.selectedDiariesList);
        feedPost.setSharedLink("");
        feedPost.setSmsEnabled(checkboxSmsEnabled.isChecked());
        feedPost.setTitle("");
        feedPost.setToDate("");
        feedPost.setType("quiz");
        feedPost.setUserId(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")));
        feedPost.setVideoId("");

        return feedPost;
    }

    /**
     * Shows at most two diary names. With more, the third chip shows the remainder: 5 names show
     * the first two plus "+3" with the plural label, and 3 names show "+1" with the singular
     * label. An empty list shows the "Diaries +" prompt alone.
     */
    private void showDiariesList() {
        if (AppUtils.selectedDiariesListNames.size() == 0) {
            txtFirstDiary.setText(App.getContext().getResources().getString(R.string.Diaries_plus));
            txtFirstDiary.setVisibility(View.VISIBLE);
            txtSecondDiary.setVisibility(View.GONE);
            txtThirdDiary.setVisibility(View.GONE);
        } else if (AppUtils.selectedDiariesListNames.size() == 1) {
            txtFirstDiary.setText(AppUtils.selectedDiariesListNames.get(0));
            txtFirstDiary.setVisibility(View.VISIBLE);
            txtSecondDiary.setVisibility(View.GONE);
            txtThirdDiary.setVisibility(View.GONE);
        } else if (AppUtils.selectedDiariesListNames.size() == 2) {
            txtFirstDiary.setText(AppUtils.selectedDiariesListNames.get(0));
            txtSecondDiary.setText(AppUtils.selectedDiariesListNames.get(1));
            txtFirstDiary.setVisibility(View.VISIBLE);
            txtSecondDiary.setVisibility(View.VISIBLE);
            txtThirdDiary.setVisibility(View.GONE);
        } else if (AppUtils.selectedDiariesListNames.size() > 2) {
            txtFirstDiary.setText(AppUtils.selectedDiariesListNames.get(0));
            txtSecondDiary.setText(AppUtils.selectedDiariesListNames.get(1));

            if (AppUtils.selectedDiariesListNames.size() - 2 == 1) {
                txtThirdDiary.setText("+" + (AppUtils.selectedDiariesListNames.size() - 2) + " " + App.getContext().getResources().getString(R.string.other_diary));
            } else {
                txtThirdDiary.setText("+" + (AppUtils.selectedDiariesListNames.size() - 2) + " " + App.getContext().getResources().getString(R.string.other_diaries));
            }
            txtFirstDiary.setVisibility(View.VISIBLE);
            txtSecondDiary.setVisibility(View.VISIBLE);
            txtThirdDiary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the chips after returning from SelectDiariesNewActivity, which changes the
        // shared selection lists.
        showDiariesList();
    }

    private void openSelectDiaries() {
        // Each of the three diary chips opens the same picker, and no result is awaited. The
        // selection is read back from AppUtils in onResume.
        Intent intent = new Intent(activity, SelectDiariesNewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_button, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post_button) {

            // Rebuilt on each tap, in page order, from the registered page fragments.
            finalListOfQuestionsAndOptions = new ArrayList<>();

            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment currentFragment = adapter.getRegisteredFragment(i);
                IndividualQuizOption quizOption = ((NewQuizFragment.MyFragment) currentFragment).getPollDataEntered();
                finalListOfQuestionsAndOptions.add(quizOption);
            }

            // Validation to check if empty question is fed
            boolean isQuestionEmpty = false;

            // Validation to see that we have minimum of 2 options per question
            boolean hasMinimumTwoOptions = true;

            // Validation to see that correct answer should be selected for each question
            boolean isCorrectAnswerPresent = true;

            // Flags are only ever set one way across all questions. A single bad question fails
            // the whole post, and the checks are reported in a fixed order: empty question, fewer
            // than two options, no correct answer, then any blank option.
            for (IndividualQuizOption individualQuizOption : finalListOfQuestionsAndOptions) {
                if (individualQuizOption.getQuizName().trim().equals("")) {
                    isQuestionEmpty = true;
                }

                int correctAnswer = 0;
                int optionsEntered = 0;

                for (QuizOption option : individualQuizOption.getOptionsAdded()) {

                    // Only non-blank options are counted, and a correct mark on a blank option is
                    // ignored. For example, "A" marked correct with a blank second option gives
                    // one option entered and fails the two-option check.
                    if (!option.getOption().trim().equals("")) {
                        if (option.isCorrect()) {
                            correctAnswer++;
                        }
                        optionsEntered++;
                    }
                }

                if (correctAnswer == 0) {
                    isCorrectAnswerPresent = false;
                }

                if(optionsEntered < 2){
                    hasMinimumTwoOptions = false;
                }
            }


            if (isQuestionEmpty) {
                Toast.makeText(activity, "Please make sure that you have entered all questions of the quiz", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!hasMinimumTwoOptions) {
                Toast.makeText(activity, "Please make sure that you have given at least two options for every question", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!isCorrectAnswerPresent) {
                Toast.makeText(activity, "Please make sure that you have selected a correct answer for every question", Toast.LENGTH_SHORT).show();
                return false;
            }

            if(!allOptionsFilled()){
                Toast.makeText(activity, "Please make sure that all the options are filled", Toast.LENGTH_SHORT).show();
                return false;
            }


            // At least one diary must be selected before anything is saved.
            if (AppUtils.selectedDiariesList.size() > 0) {

                // The post is built, serialized and inserted in a later message on this thread's
                // looper, after finish() has been requested. The timestamp serves both as the
                // post's uniqueId and as the stored row's key.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
                        FeedPost feedpost = buildRequestJSON(currentTimeStamp);
                        Gson gson = new Gson();
                        String json = gson.toJson(feedpost);
                        AppUtils.databaseHandler.insertOfflineFeedToDB(json, currentTimeStamp, "pending", AppUtils.sharedpreferences.getString("userId", ""));
                    }

                });

                if (activity != null) {
                    activity.finish();
                }

            } else {
                Toast.makeText(this.activity, App.getContext().getResources().getString(R.string.please_select_the_dairies_for_quiz), Toast.LENGTH_SHORT).show();
            }
        }
        // Falls through to the superclass result after posting as well as for other menu items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false for an empty list. Each question needs a non-null, non-empty name and a
     * non-null option list. This method changes the list it is given: options whose text equals ""
     * are removed, and a question left with no non-empty option is removed entirely.
     */
    private boolean checkIfQuestionExist(List<IndividualQuizOption> finalListOfQuestionsAndOptions) {

        if (finalListOfQuestionsAndOptions.size() > 0) {

            for (int i = 0; i < finalListOfQuestionsAndOptions.size(); i++) {

                if (finalListOfQuestionsAndOptions.get(i).getQuizName() == null ||
                        finalListOfQuestionsAndOptions.get(i).getQuizName().equalsIgnoreCase("")
                        || finalListOfQuestionsAndOptions.get(i).getOptionsAdded() == null) {
                    return false;
                }

                boolean isCorrect = false;
                int optionsNonEmpty = 0;

                for (int j = 0; j < finalListOfQuestionsAndOptions.get(i).getOptionsAdded().size(); j++) {

                    if (finalListOfQuestionsAndOptions.get(i).getOptionsAdded().get(j).getOption() != null &&
                            !finalListOfQuestionsAndOptions.get(i).getOptionsAdded().get(j).getOption().equalsIgnoreCase("")) {
                        optionsNonEmpty++;

                    }

                    if (finalListOfQuestionsAndOptions.get(i).getOptionsAdded().get(j).isCorrect()) {
                        isCorrect = true;
                    }

                    // After a removal, j is stepped back so the option that shifted into index j
                    // is examined next.
                    if (finalListOfQuestionsAndOptions.get(i).getOptionsAdded().get(j).getOption().equals("")) {
                        finalListOfQuestionsAndOptions.get(i).getOptionsAdded().remove(j);
                        j--;
                    }

                }

                // A question with no non-empty option is dropped and i is stepped back, as with
                // options. One with one non-empty option, or with no option marked correct, ends
                // the check with false. For example, "A" and "B" with neither marked correct
                // returns false.
                if (optionsNonEmpty < 2 || !isCorrect) {
                    if (optionsNonEmpty == 0) {
                        finalListOfQuestionsAndOptions.remove(i);
                        i--;
                    } else {
                        return false;
                    }
                }

            }

            return true;
        } else {
            return false;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared AppUtils.optionsEntered collection when this screen is destroyed.
        AppUtils.optionsEntered.clear();
    }

}
