/*
 * Shows the poll questions passed in the launching Intent as an expandable list, lets the user
 * pick one option per question, and submits the picks to the server. onCreate reads the extras,
 * then setUpPollReply fills pollQuestionAnswered with one placeholder per question, so the
 * child-click handler can overwrite the entry at that question's index. A click marks the option
 * selected, recomputes every option's percentage as if the user's vote were already counted, and
 * stores a PollAnswer. Submit checks that no placeholder is left, then buildJsonForPolReply and
 * sendPollReplyToServer post the answers through Retrofit. Leaving through home, back or a
 * successful submit returns RESULT_OK with the feed id under "singleFeedId".
 */
package com.peltavio.feedHome;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feedHome.events.VoterAdapter;
import com.peltavio.feedHome.models.PollAnswered;
import com.peltavio.feedHome.models.Voter;
import com.peltavio.feedPost.pollFragment.server.response.PollResponse;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollDetailScreen extends AppCompatActivity {

    private ExpandableListView expListviewPollDetail;
    private PollDetailExpandableAdapter pollDetailExpandableAdapter;

    /**
     * Maps each question's text to its options; filled by setupPollListing next to listDataHeader,
     * which keeps the question texts in order.
     */
    private HashMap<String, List<FeedListResponse.PollOptions>> listDataChild;
    private List<String> listDataHeader;
    private List<FeedListResponse.PollOptions> listOfOptionsForIndividualQuestion;
    private List<FeedListResponse.PollPosted> pollPostedArrayList;
    /**
     * One entry per question, in the same order as pollPostedArrayList; an entry with an empty
     * option id is an unanswered question.
     */
    private List<PollAnswer> pollQuestionAnswered;
    private boolean isPollReplied;
    private Dialog pdProgress;
    private MenuItem menuSubmit, menuInfo;

    private PollAnswered pollAnswered;
    /**
     * Offset in the flattened list of headers and children, used to work out where to scroll after
     * each pick.
     */
    private int lastClickedPosition;
    private String feedId;
    private FeedListResponse.UserDetails userDetails;
    private List<Voter> voterList;
    /**
     * When true the poll is read-only: no child-click listener is attached and the submit item is
     * hidden.
     */
    private boolean isFromFeedApproval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_detail_screen);
        lastClickedPosition = 0;
        pollPostedArrayList = new ArrayList<>();
        pollQuestionAnswered = new ArrayList<>();
        // The extras carry the questions, the feed id used for the reply and the result, and the
        // user details that decide which menu items show.
        if (getIntent().getExtras() != null) {
            voterList = new ArrayList<>();
            pollPostedArrayList = (ArrayList<FeedListResponse.PollPosted>) getIntent().getSerializableExtra("pollDetails");
            feedId = getIntent().getStringExtra("FEED_ID");
            userDetails = (FeedListResponse.UserDetails) getIntent().getSerializableExtra("userDetails");
            isPollReplied = getIntent().getBooleanExtra("isPollReplied", false);
            isFromFeedApproval = getIntent().getBooleanExtra("isFromFeedApproval", false);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.poll));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        expListviewPollDetail = findViewById(R.id.expListviewPollDetail);
        // Must run before any click, because the click handler replaces entries with
        // set(groupPosition, ...) and needs a slot already there for every question.
        setUpPollReply();
        setupPollListing();
        pollDetailExpandableAdapter = new PollDetailExpandableAdapter(this, pollPostedArrayList, pollPostedArrayList, isPollReplied);
        expListviewPollDetail.setAdapter(pollDetailExpandableAdapter);
        if (!isFromFeedApproval) {
            expListviewPollDetail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Example: lastClickedPosition 0, group 1 with 3 options scrolls to 0 + 1 + 3
                    // + 1 = 5 over 500 ms, and the next line stores 1 + 3 = 4 for the following
                    // click.
                    expListviewPollDetail.smoothScrollToPositionFromTop(lastClickedPosition + groupPosition + pollPostedArrayList.get(groupPosition).getPoll_options().size() + 1, 0, 500);
                    lastClickedPosition = groupPosition + pollPostedArrayList.get(groupPosition).getPoll_options().size();
                    pollPostedArrayList.get(groupPosition).setQuestionAttempted(true);
                    // A question takes one answer, so an earlier pick in it is cleared.
                    for (FeedListResponse.PollOptions option : pollPostedArrayList.get(groupPosition).getPoll_options()) {
                        option.setIsSelected(false);
                    }
                    pollPostedArrayList.get(groupPosition).getPoll_options().get(childPosition).setIsSelected(true);
                    // Sums the server-side vote counts of this question's options; the extra 1
                    // below stands for the user's own vote, so the divisor is never zero.
                    int totalVotes = 0;

                    for (int i = 0; i < pollPostedArrayList.get(groupPosition).getPoll_options().size(); i++) {
                        totalVotes += pollPostedArrayList.get(groupPosition).getPoll_options().get(i).getNumber_of_votes();
                    }
                    totalVotes += 1;
                    // Integer division truncates. Example: counts 2, 1, 1 with the second picked
                    // gives a total of 5 and percentages 40, 40, 20. Counts 0, 0, 0 give a total
                    // of 1, so the pick shows 100 and the others 0.
                    for (int i = 0; i < pollPostedArrayList.get(groupPosition).getPoll_options().size(); i++) {
                        if (pollPostedArrayList.get(groupPosition).getPoll_options().get(i).getIsSelected()) {
                            pollPostedArrayList.get(groupPosition).getPoll_options().get(i).setVotePercentage((pollPostedArrayList.get(groupPosition).getPoll_options().get(i).getNumber_of_votes() + 1) * 100 / totalVotes);
                        } else {
                            pollPostedArrayList.get(groupPosition).getPoll_options().get(i).setVotePercentage((pollPostedArrayList.get(groupPosition).getPoll_options().get(i).getNumber_of_votes()) * 100 / totalVotes);
                        }
                    }
                    pollDetailExpandableAdapter.notifyDataSetChanged();
                    // poll_id is parsed with Integer.parseInt, which throws NumberFormatException
                    // for a non-numeric id.
                    PollAnswer pollAnswer = new PollAnswer(pollPostedArrayList.get(groupPosition).getPoll_options().get(childPosition).getId(), Integer.parseInt(pollPostedArrayList.get(groupPosition).getPoll_id()));
                    // Overwrites this question's slot, so picking again in the same question
                    // replaces the earlier answer and only the last pick is sent.
                    pollQuestionAnswered.set(groupPosition, pollAnswer);
                    if (pollPostedArrayList.size() == 0) {
                        buildJsonForPolReply();
                    }
                    // Returning false leaves the click unconsumed, so the list's default
                    // child-click handling still runs.
                    return false;
                }
            });
        }

    }

    /**
     * Placeholders hold an empty option id and poll id 1; the empty id is what the submit check
     * looks for. With no questions nothing is added.
     */
    private void setUpPollReply() {
        if (pollPostedArrayList != null) {
            for (int i = 0; i < pollPostedArrayList.size(); i++) {
                PollDetailScreen.PollAnswer pollAnswer = new PollAnswer("", 1);
                pollQuestionAnswered.add(pollAnswer);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Submitting needs a network connection. With no questions the check starts false, so the
        // "select an option" toast shows and nothing is sent.
        if (itemId == R.id.submit_button) {
            if (AppUtils.isNetworkAvailable(this)) {
                // Every question needs a chosen option before submitting; an unanswered one
                // still holds its placeholder.
                boolean allAnswered = pollQuestionAnswered.size() > 0;
                for (PollAnswer answer : pollQuestionAnswered) {
                    allAnswered = allAnswered && AppUtils.stringNotEmpty(answer.getOptionId());
                }
                if (allAnswered) {
                    buildJsonForPolReply();
                } else {
                    Toast.makeText(this, App.getContext().getResources().getString(R.string.please_select_an_option_first), Toast.LENGTH_SHORT).show();
                }

            } else {
                AppUtils.showInternetError(this);
            }
            return true;

        } else if (itemId == R.id.info) {
            fetchVoterList();
            return true;

        } else if (itemId == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("singleFeedId", feedId);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void fetchVoterList() {
        showResponsesDialog();
    }

    /**
     * Walks every option of every question and keeps the first Voter seen for each user id.
     * Example: a user who answered three questions appears once. Each option's getRepliedDetails
     * must be non-null, since size() is called on it.
     */
    private void showResponsesDialog() {
        voterList = new ArrayList<>();
        List<String> userIdTraker = new ArrayList<>();
        for (FeedListResponse.PollPosted pollPost : pollPostedArrayList) {
            for (FeedListResponse.PollOptions option : pollPost.getPoll_options()) {
                if (option.getRepliedDetails().size() > 0) {
                    for (Voter voter : option.getRepliedDetails()) {
                        if (!userIdTraker.contains(voter.getUserId())) {
                            userIdTraker.add(voter.getUserId());
                            voterList.add(voter);
                        }
                    }
                }
            }
        }
        // With no responders only a toast is shown and no dialog is built.
        if (voterList.size() == 0) {
            Toast.makeText(PollDetailScreen.this, App.getContext().getResources().getString(R.string.nobody_replied_on_the_poll), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(App.getContext().getResources().getString(R.string.responded_by));
            LayoutInflater inflater = LayoutInflater.from(PollDetailScreen.this);
            View dialogView = inflater.inflate(R.layout.voter_details_dialog_screen, null);
            builder.setView(dialogView);
            // The dialog's RecyclerView uses a vertical LinearLayoutManager to list the collected
            // voters in the order found.
            VoterAdapter voterAdapter = new VoterAdapter(PollDetailScreen.this, voterList, true);
            RecyclerView rvVoters = dialogView.findViewById(R.id.rvMembers);
            rvVoters.setLayoutManager(new LinearLayoutManager(PollDetailScreen.this, LinearLayoutManager.VERTICAL, false));
            rvVoters.setItemAnimator(null);
            rvVoters.setAdapter(voterAdapter);
            builder.setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * School, user and academic-year ids come from shared preferences and default to an empty
     * string when absent; the type is always "poll".
     */
    private void buildJsonForPolReply() {
        pollAnswered = new PollAnswered();
        pollAnswered.setFeedId(feedId);
        pollAnswered.setSchoolId(AppUtils.sharedpreferences.getString("schoolId", ""));
        pollAnswered.setType("poll");
        pollAnswered.setUserId(AppUtils.sharedpreferences.getString("userId", ""));
        pollAnswered.setAcademicYearId(AppUtils.sharedpreferences.getString("academicYearId", ""));
        pollAnswered.setOptionAnswered(pollQuestionAnswered);
        sendPollReplyToServer();

    }

    /**
     * The progress dialog is shown before the call is queued and hidden in each branch that shows
     * a toast.
     */
    private void sendPollReplyToServer() {
        showProgress();
        Call<PollResponse> call = PeltavioRestClient.getInstance().getApiService().replyToPoll(pollAnswered);
        call.enqueue(new Callback<PollResponse>() {
            @Override
            public void onResponse(Call<PollResponse> call, Response<PollResponse> response) {
                // On an ok body the activity finishes with RESULT_OK and the feed id, the same
                // result as going back.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isOk()) {
                        hideProgress();
                        Toast.makeText(PollDetailScreen.this, App.getContext().getResources().getString(R.string.poll_replied_successfully), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("singleFeedId", feedId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        hideProgress();
                        // Shows the server's message when a body exists, otherwise the generic
                        // error text.
                        String message = response.body() != null
                                ? response.body().getMessage()
                                : App.getContext().getResources().getString(R.string.something_went_wrong);
                        Toast.makeText(PollDetailScreen.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PollResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(PollDetailScreen.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no questions extra, this returns early and leaves the header list and map empty.
     */
    private void setupPollListing() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<FeedListResponse.PollOptions>>();
        listOfOptionsForIndividualQuestion = new ArrayList<>();
        if (pollPostedArrayList == null) {
            return;
        }
        for (int i = 0; i < pollPostedArrayList.size(); i++) {
            // The shared working list is cleared and refilled for each question before being
            // stored under that question's text.
            listOfOptionsForIndividualQuestion.clear();
            FeedListResponse.PollPosted pollPosted = pollPostedArrayList.get(i);
            listDataHeader.add(pollPosted.getPoll_question());
            listOfOptionsForIndividualQuestion.addAll(pollPosted.getPoll_options());
            listDataChild.put(pollPosted.getPoll_question(), listOfOptionsForIndividualQuestion);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.submit_button, menu);

        menuSubmit = menu.findItem(R.id.submit_button);
        // Submit is hidden when the poll was already answered, when opened from feed approval, or
        // when the name in userDetails matches the current profile name, ignoring case.
        if (isPollReplied || isFromFeedApproval || userDetails.getName().equalsIgnoreCase(SP.PROFILE_NAME())) {
            menuSubmit.setVisible(false);
        }
        //info functionality
        menuInfo = menu.findItem(R.id.info);
        // Info is shown when the stored userTypeId is "3" or when the stored user id equals the id
        // in userDetails.
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equals("3") || AppUtils.sharedpreferences.getString("userId", "").equals(userDetails.getId())) {
            menuInfo.setVisible(true);
        }

        return true;
    }

    //overriding the keydown event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so it sets the same result as the up
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with the feed id so the caller can find which feed item to refresh.
        Intent intent = new Intent();
        intent.putExtra("singleFeedId", feedId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog is created once and reused on later calls; being cancelable lets the user dismiss
     * it while a request is pending.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Dismisses only when the dialog exists, is showing and the activity is not finishing.
        if (pdProgress != null && pdProgress.isShowing() && !this.isFinishing()) {
            pdProgress.dismiss();
        }
    }

    /**
     * One question's answer as sent inside PollAnswered: the chosen option id and the numeric poll
     * id. Being a non-static inner class, each instance holds a reference to this activity.
     */
    public class PollAnswer {
        String pollOptionId;
        int pollId;

        public PollAnswer(String pollOptionId, int pollId) {
            this.pollOptionId = pollOptionId;
            this.pollId = pollId;
        }

        public String getOptionId() {
            return pollOptionId;
        }

        public void setOptionId(String pollOptionId) {
            this.pollOptionId = pollOptionId;
        }

        /**
         * Returns the poll id passed to the constructor, the same value setQuestionNo writes.
         */
        public int getQuestionNo() {
            return pollId;
        }

        public void setQuestionNo(int pollId) {
            this.pollId = pollId;
        }


    }
}
