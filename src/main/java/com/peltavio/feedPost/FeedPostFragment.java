/*
 * Base of the text posting tabs: subclasses supply the feed type, the SMS preference key and the
 * hint, and they may swap the layout, add views in initFields, change the required-field check and
 * add to the post in fillPost. The post button validates the input, builds a FeedPost through
 * buildPost, stores it as JSON and finishes the activity.
 */
package com.peltavio.feedPost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feedPost.models.core.FeedPost;
import com.peltavio.selectDiaries.SelectDiariesNewActivity;
import com.peltavio.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A posting tab of a text post (announcement, homework, event, job) and the base of the other tabs
 * written for this screen: the author, the diaries the post goes to (tap to pick), the SMS box (set
 * by the school's SMS setting for this type) and the disable-comments box. Post checks the
 * required fields and the diaries, then queues the post in the DB as "pending" for the feed screen
 * to upload, as NewQuizFragment and ShareLinkFragment do.
 */
public abstract class FeedPostFragment extends Fragment {

    private TextView txtFirstDiary, txtSecondDiary, txtThirdDiary;
    private CheckBox checkboxSmsEnabled, checkboxDisabledCommentsEnabled;
    /**
     * Protected so subclasses can read it; it is bound before initFields runs.
     */
    protected EditText editDescription;

    /** The feed type sent, e.g. "announcement". */
    protected abstract String feedType();

    /** The preference of the school's SMS setting for this type. */
    protected abstract String smsPreference();

    /** The description field's hint. */
    protected abstract int descriptionHint();

    /**
     * Any other layout must still contain every view id looked up in onCreateView, or those
     * lookups return null.
     */
    protected int layoutId() {
        return R.layout.fragment_feed_post_text;
    }

    /**
     * Overrides should call super so the hint is still set.
     */
    protected void initFields(View view) {
        editDescription.setHint(descriptionHint());
    }

    /** The message of the first required field left empty, or null when all are filled. */
    protected String emptyFieldMessage() {
        // The text is trimmed first, so a description of only spaces counts as empty.
        return editDescription.getText().toString().trim().isEmpty() ? getString(R.string.submitting_an_empty_post) : null;
    }

    /**
     * Runs after buildPost has set the shared fields, replacing the empty description with the
     * trimmed text.
     */
    protected void fillPost(FeedPost feedPost) {
        feedPost.setDescription(editDescription.getText().toString().trim());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        // Needed for onCreateOptionsMenu to be called, which is what adds the post button.
        setHasOptionsMenu(true);

        CircleImageView imgInboxProfilePic = view.findViewById(R.id.imgInboxProfilePic);
        TextView txtFeedPostUsername = view.findViewById(R.id.txtFeedPostUsername);
        txtFirstDiary = view.findViewById(R.id.txtFirstDiary);
        txtSecondDiary = view.findViewById(R.id.txtSecondDiary);
        txtThirdDiary = view.findViewById(R.id.txtThirdDiary);
        checkboxSmsEnabled = view.findViewById(R.id.checkboxSmsEnabled);
        checkboxDisabledCommentsEnabled = view.findViewById(R.id.checkboxDisabledCommentsEnabled);
        editDescription = view.findViewById(R.id.editDescription);

        // An empty value uses the local placeholder; otherwise Picasso shows noimage until the
        // photo loads.
        String photo = AppUtils.sharedpreferences.getString("userProfilePhoto", "");
        if (AppUtils.stringNotEmpty(photo)) {
            Picasso.get().load(photo).placeholder(AppCompatResources.getDrawable(App.getContext(), R.drawable.noimage)).into(imgInboxProfilePic);
        } else {
            imgInboxProfilePic.setImageResource(R.drawable.profile_placeholder);
        }
        txtFeedPostUsername.setText(AppUtils.sharedpreferences.getString("name", getString(R.string.not_available)));

        // All three diary labels open the same screen; onResume redraws the labels from the
        // AppUtils lists when the fragment comes back to the front.
        View.OnClickListener openSelectDiaries = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(getActivity(), SelectDiariesNewActivity.class));
            }
        };
        txtFirstDiary.setOnClickListener(openSelectDiaries);
        txtSecondDiary.setOnClickListener(openSelectDiaries);
        txtThirdDiary.setOnClickListener(openSelectDiaries);

        // A missing preference reads as false, giving an unchecked box dimmed to 0.6 alpha. The
        // box is disabled, so the user cannot change the school's setting.
        boolean smsEnabled = AppUtils.sharedpreferences.getBoolean(smsPreference(), false);
        checkboxSmsEnabled.setEnabled(false);
        checkboxSmsEnabled.setChecked(smsEnabled);
        checkboxSmsEnabled.setAlpha(smsEnabled ? 1f : .6f);

        // Called last so that subclasses find all bound views ready.
        initFields(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDiariesList();
    }

    /**
     * Shows at most two diary names and folds the rest into a count. With 5 selected, labels one
     * and two hold names 0 and 1, and label three reads "+3 " followed by other_diaries. With
     * exactly 3 selected, it reads "+1 " followed by other_diary. With none selected, label one
     * shows Diaries_plus and the other two labels are hidden.
     */
    private void showDiariesList() {
        int count = AppUtils.selectedDiariesListNames.size();
        txtFirstDiary.setText(count == 0 ? getString(R.string.Diaries_plus) : AppUtils.selectedDiariesListNames.get(0));
        txtSecondDiary.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
        txtThirdDiary.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
        if (count >= 2) {
            txtSecondDiary.setText(AppUtils.selectedDiariesListNames.get(1));
        }
        if (count > 2) {
            txtThirdDiary.setText("+" + (count - 2) + " " + getString(count == 3 ? R.string.other_diary : R.string.other_diaries));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_button, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post_button) {
            // The checks run in order, first the subclass's required fields and then at least one
            // diary, so only the first problem is shown.
            String message = emptyFieldMessage();
            if (message != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else if (AppUtils.selectedDiariesList.isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.please_select_diaries), Toast.LENGTH_SHORT).show();
            } else {
                // The current time in milliseconds serves both as the post's unique id and as the
                // DB row's id.
                long uniqueId = Calendar.getInstance().getTimeInMillis();
                String json = new Gson().toJson(buildPost(uniqueId));
                // Queued as pending under the current user id; nothing is uploaded from this
                // screen.
                AppUtils.databaseHandler.insertOfflineFeedToDB(json, uniqueId, "pending", AppUtils.sharedpreferences.getString("userId", ""));
                getActivity().finish();
            }
            // The click is consumed even when a toast was shown instead of posting.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private FeedPost buildPost(long uniqueId) {
        FeedPost feedPost = new FeedPost();
        feedPost.setUniqueId(uniqueId);
        feedPost.setType(feedType());
        // Expects the three ids to be saved as decimal strings; a missing value yields "" and
        // Integer.parseInt then throws NumberFormatException.
        feedPost.setAcademicYearId(Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
        feedPost.setSchoolId(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")));
        feedPost.setUserId(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")));
        // A copy, so later changes to the shared AppUtils list do not alter this post.
        feedPost.setSelectedDiaries(new ArrayList<>(AppUtils.selectedDiariesList));
        feedPost.setSmsEnabled(checkboxSmsEnabled.isChecked());
        // The box means comments are disabled, so the flag is inverted: a checked box gives
        // commentsEnabled false.
        feedPost.setCommentsEnabled(!checkboxDisabledCommentsEnabled.isChecked());
        // Optional fields get empty strings and empty lists rather than null; subclasses set their
        // own fields in fillPost, which runs last.
        feedPost.setDescription("");
        feedPost.setFeedPollList(new ArrayList<>());
        feedPost.setFeedQuizList(new ArrayList<>());
        feedPost.setFromDate("");
        feedPost.setToDate("");
        feedPost.setLocation("");
        feedPost.setSharedLink("");
        feedPost.setTitle("");
        feedPost.setVideoId("");
        fillPost(feedPost);
        return feedPost;
    }
}
