/*
 * Lets the user compose a feed post that shares a link, with a link field that shows a live rich
 * preview, an auto-fitting description, diary selection in a separate activity, and SMS and
 * comment options. Selected diaries, the profile photo, the name and the numeric ids come from
 * AppUtils' static lists and shared preferences. A link and a description handed over through
 * ObjectMover prefill the form. The post button checks that the preview holds a URL and that
 * diaries are chosen, then builds a FeedPost, stores it as JSON in the local offline feed table
 * with status pending, and finishes the activity.
 */
package com.peltavio.feedPost.shareLink;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.customDialog.AutoFitEditText;
import com.peltavio.customDialog.AutoFitEditTextUtil;
import com.peltavio.feedPost.models.core.FeedPhoto;
import com.peltavio.feedPost.models.core.FeedPoll;
import com.peltavio.feedPost.models.core.FeedPost;
import com.peltavio.feedPost.models.core.FeedQuiz;
import com.peltavio.feedPost.models.response.FeedPostResponse;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.selectDiaries.SelectDiariesNewActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.ObjectMover;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.ponnamkarthik.richlinkpreview.RichLinkView;
import io.github.ponnamkarthik.richlinkpreview.ViewListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareLinkFragment extends Fragment  {

    /**
     * Link and description handed over through ObjectMover; each is set to an empty string when
     * nothing was passed.
     */
    private String videoLink, videoDescription;
    /**
     * JSON of the last post saved by insertFeedsToDB.
     */
    private String json;


    private CircleImageView imgInboxProfilePic;
    private TextView txtFeedPostUsername;
    private TextView txtFirstDiary;
    private TextView txtSecondDiary;
    private TextView txtThirdDiary;
    private EditText editTextSharedLink;
    private RichLinkView linkPreview;
    private CardView cardViewPreview;

    private AutoFitEditText editTextSharingLinkTitle;
    private CheckBox checkboxSmsEnabled, checkboxDisabledCommentsEnabled;


    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.share_link_feed_post, container, false);
        // Needed so onCreateOptionsMenu is called and the post button appears.
        setHasOptionsMenu(true);

        // Views must be looked up before showDiariesList and the listeners below use them.
        initControls(view);
        showDiariesList();

        // Each of the three diary labels opens the same diary picker, and onResume redraws the
        // labels on return.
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

        // An empty stored photo URL shows the placeholder instead of asking Picasso to load it.
        if (!AppUtils.sharedpreferences.getString("userProfilePhoto", "").equalsIgnoreCase("")) {

            Picasso.get().load(AppUtils.sharedpreferences.getString("userProfilePhoto", ""))
                    .placeholder(AppCompatResources.getDrawable(App.getContext(), R.drawable.noimage))
                    .into(imgInboxProfilePic);
        } else {
            imgInboxProfilePic.setImageResource(R.drawable.profile_placeholder);
        }

        // Falls back to the not_available string when no name is stored.
        txtFeedPostUsername.setText(AppUtils.sharedpreferences.getString("name", App.getContext().getResources().getString(R.string.not_available)));
        txtFeedPostUsername.setFocusable(true);

        // The preview stays hidden until the link field holds a link that passes validation.
        linkPreview.setVisibility(View.GONE);
        cardViewPreview.setVisibility(View.GONE);

        editTextSharedLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputLink = editable.toString();

                if (!inputLink.startsWith("http://") && !inputLink.startsWith("https://"))
                    inputLink = "http://" + inputLink;

                // Only a link that AppUtils accepts as a URL shows the preview cards; anything
                // else hides both.
                if (AppUtils.stringNotEmpty(inputLink) && AppUtils.isValidURL(inputLink)) {
                    linkPreview.setVisibility(View.VISIBLE);
                    cardViewPreview.setVisibility(View.VISIBLE);

                    try {
                        // throws on a malformed link, which hides the preview
                        new URI(inputLink);
                        // RichLinkView fetches the page metadata, and onOptionsItemSelected posts
                        // only when getMetaData holds a URL.
                        linkPreview.setLink(inputLink, new ViewListener() {
                            @Override
                            public void onSuccess(boolean status) {

                            }

                            @Override
                            public void onError(Exception e) {
                                // The failure hides the preview through a handler on the main
                                // looper, since views may only be changed on the main thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        linkPreview.setVisibility(View.GONE);
                                        cardViewPreview.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        linkPreview.setVisibility(View.GONE);
                        cardViewPreview.setVisibility(View.GONE);
                    }
                } else {
                    linkPreview.setVisibility(View.GONE);
                    cardViewPreview.setVisibility(View.GONE);
                }
            }
        });

        // The text watcher is attached before this prefill, so a link that was passed in starts
        // its preview at once.
        videoLink = (String) ObjectMover.getObjectForKey("youtubeVideoLink");
        videoDescription = (String) ObjectMover.getObjectForKey("youtubeVideoDescription");
        if (AppUtils.stringNotEmpty(videoLink))
            editTextSharedLink.setText(videoLink);
        else
            videoLink = "";
        if (AppUtils.stringNotEmpty(videoDescription))
            editTextSharingLinkTitle.setText(videoDescription);
        else
            videoDescription = "";


        return view;
    }

    private void initControls(View view) {
        txtFirstDiary = view.findViewById(R.id.txtFirstDiary);
        txtSecondDiary = view.findViewById(R.id.txtSecondDiary);
        txtThirdDiary = view.findViewById(R.id.txtThirdDiary);

        imgInboxProfilePic = view.findViewById(R.id.imgInboxProfilePic);
        txtFeedPostUsername = view.findViewById(R.id.txtFeedPostUsername);
        editTextSharedLink = view.findViewById(R.id.editTextSharedLink);
        linkPreview = view.findViewById(R.id.linkPreview);
        cardViewPreview = view.findViewById(R.id.cardViewPreview);

        checkboxSmsEnabled = view.findViewById(R.id.checkboxSmsEnabled);
        checkboxDisabledCommentsEnabled = view.findViewById(R.id.checkboxDisabledCommentsEnabled);

        editTextSharingLinkTitle = view.findViewById(R.id.editTextSharingLinkTitle);
        imgInboxProfilePic.setImageResource(R.drawable.profile_placeholder);

        // The description autofits its text within three lines, a maximum height of 330 and a
        // minimum text size of 40, with the size cache off.
        editTextSharingLinkTitle.setEnabled(true);
        editTextSharingLinkTitle.setFocusableInTouchMode(true);
        editTextSharingLinkTitle.setFocusable(true);
        editTextSharingLinkTitle.setEnableSizeCache(false);
        editTextSharingLinkTitle.setMaxHeight(330);
        editTextSharingLinkTitle.setMinTextSize(40);
        editTextSharingLinkTitle.setLines(3);
        editTextSharingLinkTitle.setSingleLine(false);
        AutoFitEditTextUtil.setNormalization(getActivity(), view, editTextSharingLinkTitle);

        // The SMS box is never user-editable; it only mirrors the stored hasSmsLink flag and is
        // drawn dimmed at 0.6 alpha when that flag is off.
        if (AppUtils.sharedpreferences.getBoolean("hasSmsLink", false)) {
            //this condition executed for SMS enable
            checkboxSmsEnabled.setEnabled(false);
            checkboxSmsEnabled.setChecked(true);
            checkboxSmsEnabled.setAlpha(1f);
        } else {
            //this else condition executed for SMS disable
            checkboxSmsEnabled.setEnabled(false);
            checkboxSmsEnabled.setChecked(false);
            checkboxSmsEnabled.setAlpha(.6f);

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_button, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Posting needs, in this order, preview metadata with a non-empty URL, at least one
        // selected diary and a URL that passes AppUtils.isValidURL; each failed check shows its
        // own toast instead.
        if (item.getItemId() == R.id.post_button) {
            if (linkPreview != null && linkPreview.getMetaData() != null && AppUtils.stringNotEmpty(linkPreview.getMetaData().getUrl())) {
                if (AppUtils.selectedDiariesList.size() > 0) {

                    if (AppUtils.isValidURL(linkPreview.getMetaData().getUrl())) {
                        // insertFeedsToDB only queues the save on this thread's handler, so the
                        // write runs after this method returns and finish has been called.
                        insertFeedsToDB();

                        getActivity().finish();

                    } else {
                        Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.please_select_diaries), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.submitting_an_empty_post), Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serializes the post with Gson and sends it through the shared REST client; a failed call
     * shows a toast.
     */
    private void sendPostDataToServer(FeedPost feedPost) {
        Gson gson = new Gson();
        String jsonInString = gson.toJson(feedPost);
        Call<FeedPostResponse> postDataCall = PeltavioRestClient.getInstance().getApiService().postData(jsonInString, null);
        postDataCall.enqueue(new Callback<FeedPostResponse>() {
            @Override
            public void onResponse(Call<FeedPostResponse> call, Response<FeedPostResponse> response) {
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<FeedPostResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Error in posting.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The numeric ids are parsed from stored preference strings, which must hold whole numbers or
     * parseInt throws NumberFormatException.
     */
    private FeedPost buildRequestJSON(long uniqueId) {
        FeedPost feedPost = new FeedPost();
        feedPost.setUniqueId(uniqueId);
        feedPost.setAcademicYearId(Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
        // The box marks comments as disabled, so its ticked state is inverted.
        feedPost.setCommentsEnabled(!checkboxDisabledCommentsEnabled.isChecked());
        feedPost.setDescription(editTextSharingLinkTitle.getText().toString().trim());
        // The photo and file lists are sent empty, while the poll and quiz lists each carry one
        // blank object.
        feedPost.setFeedFileList(new ArrayList<>());
        ArrayList<FeedPhoto> feedPhotoList = new ArrayList<>();
        FeedPoll feedPoll = new FeedPoll();
        List<FeedPoll> feedPollList = new ArrayList<>();
        feedPollList.add(feedPoll);
        FeedQuiz feedQuiz = new FeedQuiz();
        List<FeedQuiz> feedQuizList = new ArrayList<>();
        feedQuizList.add(feedQuiz);
        feedPost.setFeedPhotoList(feedPhotoList);
        feedPost.setFeedPollList(feedPollList);
        feedPost.setFeedQuizList(feedQuizList);
        feedPost.setFromDate("");
        feedPost.setLocation("");
        feedPost.setSchoolId(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")));
        feedPost.setSelectedDiaries(AppUtils.selectedDiariesList);
        // A stored youtubeVideoLink preference wins over the preview's URL, which is used only
        // when that key is absent.
        feedPost.setSharedLink(AppUtils.sharedpreferences.getString("youtubeVideoLink", linkPreview.getMetaData().getUrl()));
        feedPost.setSmsEnabled((checkboxSmsEnabled.isChecked()));
        feedPost.setTitle("");
        feedPost.setToDate("");
        feedPost.setType("link");
        feedPost.setUserId(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")));
        feedPost.setVideoId("");
        return feedPost;

    }

    /**
     * Shows up to two diary names and folds the rest into a count. With no diaries the first label
     * shows the Diaries_plus text. With five diaries the third label reads +3 followed by the
     * other_diaries string, and with exactly three it uses the other_diary string.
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
            if (AppUtils.selectedDiariesListNames.size() - 2 == 1)
                txtThirdDiary.setText("+" + (AppUtils.selectedDiariesListNames.size() - 2) + " " + getString(R.string.other_diary));
            else
                txtThirdDiary.setText("+" + (AppUtils.selectedDiariesListNames.size() - 2) + " " + getString(R.string.other_diaries));

            txtFirstDiary.setVisibility(View.VISIBLE);
            txtSecondDiary.setVisibility(View.VISIBLE);
            txtThirdDiary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the labels on every return to this screen, so they follow any change made to
        // AppUtils.selectedDiariesListNames while the picker was open.
        showDiariesList();

    }

    private void openSelectDiaries() {
        Intent selectDiaries = new Intent(getActivity(), SelectDiariesNewActivity.class);
        getActivity().startActivity(selectDiaries);
    }

    private void insertFeedsToDB() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The current time in milliseconds serves both as the post's unique id and as the
                // key of its offline row, which is stored as pending together with the user id.
                long uniqueId = Calendar.getInstance().getTimeInMillis();
                Gson gson = new Gson();
                FeedPost feedPost = buildRequestJSON(uniqueId);
                json = gson.toJson(feedPost);
                AppUtils.databaseHandler.insertOfflineFeedToDB(json, uniqueId, "pending", AppUtils.sharedpreferences.getString("userId", ""));
            }
        });
    }
}
