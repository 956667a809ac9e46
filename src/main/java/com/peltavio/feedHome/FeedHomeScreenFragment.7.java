package com.peltavio.feedHome;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.feedHome.comments.CommentsActivity;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUserListRequest;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUserListResponse;
import com.peltavio.feedPost.model.OfflineFeed;
import com.peltavio.feedPost.models.core.FeedFile;
import com.peltavio.feedPost.models.core.FeedPhoto;
import com.peltavio.feedPost.models.core.FeedPost;
import com.peltavio.feedPost.models.response.FeedPostResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.newexaminationmodule.models.request.ExamSubmissionRequest;
import com.peltavio.newexaminationmodule.models.response.core.ExaminationListingItem;
import com.peltavio.newexaminationmodule.models.response.wrapper.SubmitExaminationResponse;
import com.peltavio.newexaminationmodule.restClient.ExaminationRestClient;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;
import com.peltavio.utils.VideoCompressor.MediaController;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener, LoginView, FeedAdapter.FavouriteMakerOrBreaker {
	private Activity activity;
	private RecyclerView recyclerView;
	private List<FeedListResponse.FeedArrayList> feedList;
	private List<OfflineFeed> offlineFeedList;
	private OfflineFeed offlineFeed;
	private int totalUploadableAttachmentsCount;
	private Dialog pdProgress;

	/**
	 * The parameters are [0] a feed id to fetch from and [1] a second Long. Both must be supplied.
	 * Without a network connection, only the internet error is shown, and it is shown on the UI
	 * thread.
	 */
	private class GetFeedListDataFromServer extends AsyncTask<Long, Long, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			swipeRefreshLayout.setRefreshing(true);
		}

		@Override
		protected Void doInBackground(Long... params) {
			if (AppUtils.isNetworkAvailable(activity)) {
				getFeedListDataFromServer(params[0], params[1]);
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppUtils.showInternetError(activity);
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	public void showProgress() {
		// The dialog is created once and reused on later calls.
		if (pdProgress == null) {
			pdProgress = DialogHandler.getInstance().createProgress(activity, activity);
		}
		pdProgress.show();
	}

	public void hideProgress() {
		// The dialog is dismissed only while the activity is still alive. A finishing activity
		// leaves it alone.
		if (pdProgress != null && pdProgress.isShowing() && !activity.isFinishing()) {
			pdProgress.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Only pending feeds of the signed-in userId are loaded. When there is no network,
				// a notice is shown instead of uploading.
				offlineFeedList = AppUtils.databaseHandler.getPendingFeedsFromDB(AppUtils.sharedpreferences.getString("userId", ""));
				if (offlineFeedList.size() > 0) {
					if (activity != null && AppUtils.isNetworkAvailable(activity)) {
						uploadPendingFeedsToServer();
					} else {
						// Id 101 is the same id used for upload-progress notices, so a later
						// upload notice replaces this one.
						showNotificationForPendingFeed(101);
					}
				}
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();

		if (AppUtils.stringNotEmpty(AppUtils.lastClickedFeedId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// lastClickedFeedId is read as "feedId:kind" with an optional third
						// ":comment" segment. A value without a second segment throws here, and
						// the catch below silently skips all navigation.
						if (!AppUtils.lastClickedFeedId.split(":")[1].equals("comment")) {
							if (AppUtils.lastClickedFeedId.split(":")[1].equals("notification")) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// A position of 0 skips both the scroll and the comment opening,
								// so the top row is treated like a feed that was not found.
								if (findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0])) != 0) {
									// Targets within 20 rows of the last viewed feed are
									// smooth-scrolled. Farther targets jump directly on the UI
									// thread. Either branch clears lastClickedFeedId once it has
									// scrolled.
									if (Math.abs(findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)) - findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0]))) < 20) {
										recyclerView.smoothScrollToPosition(findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0])));
										AppUtils.lastClickedFeedId = "";
									} else {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												recyclerView.scrollToPosition(findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0])));
												AppUtils.lastClickedFeedId = "";
											}
										});
									}

									// A third "comment" segment opens the comments screen one
									// second later, with the feed passed as "commentsList" and
									// request code 500.
									if (AppUtils.lastClickedFeedId.split(":").length == 3) {
										if (AppUtils.lastClickedFeedId.split(":")[2].equals("comment")) {
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														Thread.sleep(1000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}

													final Intent openComments = new Intent(activity, CommentsActivity.class);
													openComments.putExtra("commentsList", (Serializable) feedList.get(findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0]))));
													activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															activity.startActivityForResult(openComments, 500);
														}
													});

												}
											}).start();
										}
									}
								}
							} else if (AppUtils.lastClickedFeedId.split(":")[1].equals("message")) {
								((MainActivity) activity).showInboxFragment();
							}
						}

					} catch (Exception ex) {
						// nothing to do
					}
				}
			}).start();

		}


		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadPendingExaminationAnswers();
			}
		}).start();

	}

	/**
	 * Exams past their end time are removed from preferences and auto-submitted. Exams still
	 * running have their end time stored under the exam id. An end time that does not parse in the
	 * pattern below is skipped without stopping the loop. All preference changes are written
	 * together by the single commit at the end.
	 */
	private void uploadPendingExaminationAnswers() {
		List<ExaminationListingItem> examsFromDB = AppUtils.databaseHandler.getActiveExaminations();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		SharedPreferences.Editor editor = AppUtils.sharedpreferences.edit();
		for (ExaminationListingItem item : examsFromDB) {
			try {
				Date examDate = simpleDateFormat.parse(item.getExamEndDateTime());
				Date currentDate = new Date();
				if (examDate.before(currentDate)) {
					editor.remove(item.getExamId());
					submitExamination(item);
				} else {
					editor.putString(item.getExamId(), item.getExamEndDateTime());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		editor.commit();
	}

	private void submitExamination(final ExaminationListingItem item) {
		Call<SubmitExaminationResponse> call = ExaminationRestClient.getInstance().getApiService().submitAnswerByStudent(createRequestToSubmitExamination(item));
		call.enqueue(new Callback<SubmitExaminationResponse>() {
			@Override
			public void onResponse(Call<SubmitExaminationResponse> call, Response<SubmitExaminationResponse> response) {
				// The local exam is deleted only on confirmed success. On failure it stays active,
				// so the next onResume submits it again.
				if (response.isSuccessful() && response.body().isOk()) {
					AppUtils.databaseHandler.deleteExam(item.getExamId());
				}
			}

			@Override
			public void onFailure(Call<SubmitExaminationResponse> call, Throwable t) {
			}
		});
	}

	private ExamSubmissionRequest createRequestToSubmitExamination(ExaminationListingItem item) {
		ExamSubmissionRequest examSubmissionRequest = new ExamSubmissionRequest();
		examSubmissionRequest.setSchoolId(AppUtils.sharedpreferences.getString("schoolId", ""));
		examSubmissionRequest.setAcademicYearId(AppUtils.sharedpreferences.getString("academicYearId", ""));
		examSubmissionRequest.setStudentId(AppUtils.sharedpreferences.getString("userId", ""));
		examSubmissionRequest.setExaminationId(item.getExamId());
		examSubmissionRequest.setSubmittedAnswers(AppUtils.databaseHandler.getExamAnswers(item.getExamId()));
		examSubmissionRequest.setUserString(item.getUserString());
		// Marks the submission as made by the app after the end time, not by the student.
		examSubmissionRequest.setAutoSubmitted(true);
		return examSubmissionRequest;
	}

	private void showNotificationForPendingFeed(int notificationId) {
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "MASWAV CHANNEL ID");
		// Channels exist only from API 26. Creating a channel that already exists leaves it
		// unchanged, so calling this on every resume is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("MASWAV CHANNEL ID", "TRAKKERZ CHANNEL NAME", NotificationManager.IMPORTANCE_DEFAULT);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
		// Re-posting under the same id updates the notice without alerting again.
		builder.setOnlyAlertOnce(true);
		builder.setContentTitle(App.getContext().getResources().getString(R.string.attention))
				.setContentText(App.getContext().getResources().getString(R.string.there_are_pending_feeds_to_upload))
				.setSmallIcon(R.drawable.ic_app_launcher);
		if (notificationManager != null) {
			notificationManager.notify(notificationId, builder.build());
		}
	}

	/**
	 * Each pending feed gets its own task. The offlineFeed field is overwritten on every pass,
	 * while each task receives its own feed through execute.
	 */
	private void uploadPendingFeedsToServer() {
		if (offlineFeedList.size() > 0) {
			for (int i = 0; i < offlineFeedList.size(); i++) {
				offlineFeed = offlineFeedList.get(i);
				UploadToCloudinary uploadToCloudinary = new UploadToCloudinary();
				uploadToCloudinary.execute(offlineFeed);
			}
		}
	}

	/**
	 * Attachments are sent as multipart parts named photo0..photoN, file0..fileN, or a single
	 * "video", alongside the post serialized as JSON. On API 30 and above, assignment photos are
	 * not attached. Files are attached only when the first path lies under one of the two
	 * userfiles folders checked below.
	 */
	private void sendPostDataToServer(final FeedPost forumpost) {
		Gson gson_post = new Gson();
		String json_post = gson_post.toJson(forumpost);
		List<MultipartBody.Part> files = new ArrayList<>();
		int mediaSize = 0;
		if (forumpost.getAttachmentType().equalsIgnoreCase("photo")) {
			if (forumpost.getType().equalsIgnoreCase("assignment")) {
				if (Build.VERSION.SDK_INT < 30) {
					mediaSize = forumpost.getFeedPhotoList().size();
					for (int i = 0; i < mediaSize; i++) {
						files.add(AppUtils.prepareFilePart("photo" + i, ((FeedPhoto) forumpost.getFeedPhotoList().get(i)).getPath()));
					}
				}

			} else {
				mediaSize = forumpost.getFeedPhotoList().size();
				for (int i = 0; i < mediaSize; i++) {
					files.add(AppUtils.prepareFilePart("photo" + i, ((FeedPhoto) forumpost.getFeedPhotoList().get(i)).getPath()));
				}
			}

		} else if (forumpost.getAttachmentType().equalsIgnoreCase("file")) {

			if (Build.VERSION.SDK_INT < 30) {

				mediaSize = forumpost.getFeedFileList().size();
				for (int i = 0; i < mediaSize; i++) {
					files.add(AppUtils.prepareFilePart("file" + i, ((FeedFile) forumpost.getFeedFileList().get(i)).getPath()));
				}
			} else {
				mediaSize = forumpost.getFeedFileList().size();
				if (((FeedFile) forumpost.getFeedFileList().get(0)).getPath().contains("com.peltavio/files/userfiles")) {
					for (int i = 0; i < mediaSize; i++) {
						files.add(AppUtils.prepareFilePart("file" + i, ((FeedFile) forumpost.getFeedFileList().get(i)).getPath()));
					}
				}

				if (((FeedFile) forumpost.getFeedFileList().get(0)).getPath().contains("com.alcps.peltavio/files/userfiles")) {
					for (int i = 0; i < mediaSize; i++) {
						files.add(AppUtils.prepareFilePart("file" + i, ((FeedFile) forumpost.getFeedFileList().get(i)).getPath()));
					}
				}
			}
		} else if (forumpost.getAttachmentType().equalsIgnoreCase("video")) {
			if (Build.VERSION.SDK_INT < 30) {
				// Below API 30 the cached video from MediaController is sent when it has a
				// non-empty path. Otherwise the post's own video path is used.
				if (MediaController.cachedFile != null && MediaController.cachedFile.getPath() != null && AppUtils.stringNotEmpty(MediaController.cachedFile.getPath())) {
					files.add(AppUtils.prepareFilePart("video", MediaController.cachedFile.getPath()));
				} else {
					files.add(AppUtils.prepareFilePart("video", forumpost.getVideoPath()));
				}

			} else {
				files.add(AppUtils.prepareFilePart("video", forumpost.getVideoPath()));
			}
		}

		Log.d("uploadedPath", "uploadedPath  sendPostDataToServer11");
		PeltavioRestClient.getInstance().getApiService().postData(json_post, files)
				.enqueue(new Callback<FeedPostResponse>() {
					@Override
					public void onResponse(Call<FeedPostResponse> call,
										   Response<FeedPostResponse> response) {
						// A pending row is deleted only after the server returns ok or status code
						// 1000. Any other response, and any failure below, returns the row from
						// "uploading" to "pending" so a later onResume can retry it.
						if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
							AppUtils.databaseHandler.deletePendingFromDB("uploading", forumpost.getUniqueId());
							Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.success_posting), Toast.LENGTH_SHORT).show();

							if (feedList.size() > 1) {
								// The fetch starts from a feed near the top of the current list,
								// capped at index 11. With 5 feeds it uses index 4; with 20 feeds
								// it uses index 11. The second argument is 0. Lists of one or no
								// feeds trigger no refresh.
								new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get(feedList.size() > 11 ? 11 : (feedList.size() - 1)).getFeedDetails().getId()), 0L);
							}


							if (totalUploadableAttachmentsCount > 0) {
								// The approval wording depends on an exact, case-insensitive match
								// of this server message. Any other text shows the plain
								// completion message.
								if (response.body().getMessage().equalsIgnoreCase("Feed has been sent for approval!")) {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.attachment_complete_for_approval), 100, false, false);
								} else {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.attachment_upload_complete), 100, false, false);
								}
							} else {
								if (response.body().getMessage().equalsIgnoreCase("Feed has been sent for approval!")) {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.upload_complete_go_for_admin_approval), 100, false, false);
								} else {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.upload_complete), 100, false, false);
								}
							}

						} else {
							if (response.body() != null && response.body().getStatusCode() == 1000) {
								AppUtils.databaseHandler.deletePendingFromDB("uploading", forumpost.getUniqueId());

							} else {
								AppUtils.databaseHandler.updatePendingFeedStatus("uploading", "pending", forumpost.getUniqueId());
							}

						}
					}


					@Override
					public void onFailure(Call<FeedPostResponse> call, Throwable t) {
						if (totalUploadableAttachmentsCount > 0) {
							AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.error_uploading_attachments), 100, false, false);
						}
						Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.error_posting), Toast.LENGTH_SHORT).show();
						AppUtils.databaseHandler.updatePendingFeedStatus("uploading", "pending", forumpost.getUniqueId());
					}
				});
	}

	@Override
	public void onProfileClicked(final FeedListResponse.FeedArrayList feed) {
		if (AppUtils.sharedpreferences != null) {
			// Profile viewing is gated by user type. The database lookup runs off the main thread,
			// and the activity start and toasts are posted back to the main looper.
			if (canViewOthersProfile(SP.USER_TYPE_ID() + "")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Profile profile = AppUtils.databaseHandler.getSingleSearchUser(feed.getUserDetails().getId(), feed.getUserDetails().getUser_type_id());
						// A userId of 0 means the user is not in the local search table, which is
						// reported as no privilege.
						if (profile.getUserId() != 0) {
							profile.setDiaryList(AppUtils.databaseHandler.getDiaryListFromUserId(Integer.parseInt(feed.getUserDetails().getId())));
							final Intent intent = new Intent(activity, UserNewProfile.class);
							Bundle args = new Bundle();
							args.putSerializable("userDetails", profile);
							args.putBoolean("fromOthers", false);
							intent.putExtras(args);
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									startActivity(intent);
								}
							});
						} else {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}).start();


			} else {
				Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
			}


		}
	}

	@Override
	public void onLikeCountClicked(String feedId) {
		// feedId must be numeric text, because parseLong throws on anything else.
		fetchFeedLikeUserList(Long.parseLong(feedId));
	}

	private void fetchFeedLikeUserList(long feedId) {
		// Nothing is requested once the fragment has no activity or the activity is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			showProgress();
			FetchFeedLikeUserListRequest fetchFeedLikeUserListRequest = new FetchFeedLikeUserListRequest(SP.SCHOOL_ID(), feedId);
			Call<FetchFeedLikeUserListResponse> call = PeltavioRestClient.getInstance().getApiService().fetchFeedLikeUserList(fetchFeedLikeUserListRequest);
			call.enqueue(new Callback<FetchFeedLikeUserListResponse>() {
				@Override
				public void onResponse(Call<FetchFeedLikeUserListResponse> call, Response<FetchFeedLikeUserListResponse> response) {
					hideProgress();
					if (response.isSuccessful() && response.body().isOk()) {
						showFeedLikeUserList(response.body().getResponseObject());
					} else {
						try {
							if (response.body() != null && response.body().getMessage() != null) {
								Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ignored) {

						}
					}
				}

				@Override
				public void onFailure(Call<FetchFeedLikeUserListResponse> call, Throwable t) {
					try {
						// The activity and resources are checked again because the callback can
						// arrive after the screen has closed.
						if (getActivity() != null && !getActivity().isFinishing() && App.getContext() != null && App.getContext().getResources() != null) {
							hideProgress();
							Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}
}
