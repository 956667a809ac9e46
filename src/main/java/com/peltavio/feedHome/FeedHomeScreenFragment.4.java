package com.peltavio.feedHome;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodRequest;
import com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodResponse;
import com.peltavio.classSectionSubject.model.response.core.AllClassSectionSubject;
import com.peltavio.classSectionSubject.model.response.wrapper.AllClassSectionSubjectResponse;
import com.peltavio.feedHome.models.AllUserClassSectionRequest;
import com.peltavio.feedHome.models.FetchSubjectListRequest;
import com.peltavio.login.InteractorImplementor.CallLoginApi;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.retrofit.BackgroundRestClient;
import com.peltavio.searchUsers.model.response.core.SearchUser;
import com.peltavio.searchUsers.model.response.wrapper.SearchUserResponse;
import com.peltavio.studentParentDetails.model.response.core.StudentParentIds;
import com.peltavio.studentParentDetails.model.response.wrapper.StudentParentIdsListResponse;
import com.peltavio.subjects.model.response.core.AllSubject;
import com.peltavio.subjects.model.response.wrapper.AllSubjectResponse;
import com.peltavio.userClassSection.model.response.core.AllUserClassSection;
import com.peltavio.userClassSection.model.response.wrapper.AllUserClassSectionResponse;
import com.peltavio.userClassSectionSubject.model.response.core.AllUserClassSectionSubject;
import com.peltavio.userClassSectionSubject.model.response.wrapper.AllUserClassSectionSubjectResponse;
import com.peltavio.utils.AppUtils;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen fragment whose shown methods run a background sync chain: periods, then search users,
 * student-parent ids, subjects, class-section-subject, user-class-section-subject and
 * user-class-section, then group members.
 */
public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener, LoginView,
		FeedAdapter.FavouriteMakerOrBreaker {
	private Activity activity;
	/**
	 * Stores the hash string returned by each step. It must be set before any callback here fires,
	 * since every success path writes through it.
	 */
	private SharedPreferences.Editor editor;

	// Each request refreshes one cached data set and then starts the next one, whether or not it succeeded.
	public void handleSearchUserRequest(int currentUserId, int schoolId, int userTypeId, String hashId) {
		// hashId is the hash last saved under "fetchUsersListBySearch_" plus the userId
		// preference, sent back as stored. It is replaced only when the reply is ok and carries a
		// non-empty list, so an empty reply leaves the old hash in place.
		BackgroundRestClient.getInstance().getApiService().fetchUsersListBySearch(currentUserId, schoolId, userTypeId, hashId).enqueue(new Callback<SearchUserResponse>() {
			@Override
			public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
				if (response.isSuccessful()) {
					SearchUserResponse userResponse = response.body();
					if (userResponse.getOk()) {
						List<SearchUser> mSearchUserList = userResponse.getSearchUserList();
						if (mSearchUserList != null && mSearchUserList.size() != 0) {
							AppUtils.databaseHandler.addUserListToDatabase(mSearchUserList, AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchUsersListBySearch_" + AppUtils.sharedpreferences.getString("userId", ""), userResponse.getHashString());
							editor.apply();

						}
					}
				}
				// The next step reads its ids from preferences, not from this method's parameters.
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric value,
				// which would end the chain here, so these preferences must hold numeric strings.
				handleFetchStudentParentIdsRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}

			@Override
			public void onFailure(Call<SearchUserResponse> call, Throwable t) {
				handleFetchStudentParentIdsRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}
		});
	}

	/**
	 * Parameter order is (user, userType, school, year), but the request constructor below takes
	 * (school, year, user, userType). Keep the two orders apart when editing either.
	 */
	public void handleFetchStudentParentIdsRequest(int currentUserId, int userTypeId, int schoolId, int academicYearId) {

		// The hash key "fetchParentChildMapping_" plus userId must match the key written on
		// success below, or every call sends an empty hash.
		AllUserClassSectionRequest request = new AllUserClassSectionRequest(schoolId, academicYearId, currentUserId, userTypeId, AppUtils.sharedpreferences.getString("fetchParentChildMapping_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
		BackgroundRestClient.getInstance().getApiService().fetchStudentParentIds(request).enqueue(new Callback<StudentParentIdsListResponse>() {
			@Override
			public void onResponse(Call<StudentParentIdsListResponse> call, Response<StudentParentIdsListResponse> response) {
				if (response.isSuccessful()) {
					StudentParentIdsListResponse studentParentIdsResponse = response.body();
					if (studentParentIdsResponse.getOk()) {
						List<StudentParentIds> mStudentParentIds = studentParentIdsResponse.getStudentParentIdsList();
						if (mStudentParentIds != null && mStudentParentIds.size() != 0) {

							if (mStudentParentIds != null && mStudentParentIds.size() != 0)
								AppUtils.databaseHandler.addParentChildDetail(mStudentParentIds, AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchParentChildMapping_" + AppUtils.sharedpreferences.getString("userId", ""), studentParentIdsResponse.getHashString());
							editor.apply();

						}
					}
				}
				// Runs on success, on an unsuccessful status and on failure alike, so a failed
				// step never stops the steps after it.
				handleAllSubjecteRquest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}

			@Override
			public void onFailure(Call<StudentParentIdsListResponse> call, Throwable t) {
				handleAllSubjecteRquest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}
		});

	}

	public void handleAllSubjecteRquest(int schoolID, int academicYearId) {
		// The subject list hash is per user, but the rows are stored with both the academic year
		// and the user id.
		FetchSubjectListRequest request = new FetchSubjectListRequest(schoolID, academicYearId, AppUtils.sharedpreferences.getString("fetchSubjectList_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
		BackgroundRestClient.getInstance().getApiService().fetchSubjectList(request).enqueue(new Callback<AllSubjectResponse>() {
			@Override
			public void onResponse(Call<AllSubjectResponse> call, Response<AllSubjectResponse> response) {
				if (response.isSuccessful()) {
					AllSubjectResponse allSubjectResponse = response.body();
					if (allSubjectResponse.getOk()) {
						List<AllSubject> mallSubjects = allSubjectResponse.getAllSubjectList();
						if (mallSubjects != null && mallSubjects.size() != 0) {
							if (mallSubjects != null && mallSubjects.size() != 0)
								AppUtils.databaseHandler.addSubject(mallSubjects, AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchSubjectList_" + AppUtils.sharedpreferences.getString("userId", ""), allSubjectResponse.getHashString());
							editor.apply();
						}
					}
				}
				handleAllClassSectionSubjectRequest();
			}

			@Override
			public void onFailure(Call<AllSubjectResponse> call, Throwable t) {
				handleAllClassSectionSubjectRequest();
			}
		});
	}

	public void handleAllClassSectionSubjectRequest() {
		// A PeriodRequest carries school, year and hash here, with the hash read from the per-user
		// class-section-subject key.
		PeriodRequest request = new PeriodRequest(AppUtils.sharedpreferences.getString("schoolId", ""),
				AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("fetchClassSectionSubjectMapping_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
		BackgroundRestClient.getInstance().getApiService().fetchClassSectionSubjectMapping(request).enqueue(new Callback<AllClassSectionSubjectResponse>() {
			@Override
			public void onResponse(Call<AllClassSectionSubjectResponse> call, Response<AllClassSectionSubjectResponse> response) {
				if (response.isSuccessful()) {
					AllClassSectionSubjectResponse classSectionSubjectResponse = response.body();
					if (classSectionSubjectResponse.getOk()) {
						List<AllClassSectionSubject> mAllClassSectionSubjects = classSectionSubjectResponse.getAllClassSectionSubjectList();
						if (mAllClassSectionSubjects != null && mAllClassSectionSubjects.size() != 0) {
							if (mAllClassSectionSubjects != null && mAllClassSectionSubjects.size() != 0)
								AppUtils.databaseHandler.addClassSectionSubject(mAllClassSectionSubjects, AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchClassSectionSubjectMapping_" + AppUtils.sharedpreferences.getString("userId", ""), classSectionSubjectResponse.getHashString());
							editor.apply();

						}
					}
				}
				// Parameter order for the next step is (school, year, user, userType), the same as
				// its request constructor.
				handleAllUserClassSectionSubjectRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}

			@Override
			public void onFailure(Call<AllClassSectionSubjectResponse> call, Throwable t) {
				handleAllUserClassSectionSubjectRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}
		});
	}


	public void handleAllUserClassSectionSubjectRequest(int schoolID, int academicYearId, int currentUserId, int userTypeId) {
		// This key uses the currentUserId parameter, not the userId preference. The write on
		// success uses the same parameter, so read and write stay paired even if the two ever
		// differ.
		AllUserClassSectionRequest request = new AllUserClassSectionRequest(schoolID, academicYearId, currentUserId, userTypeId, AppUtils.sharedpreferences.getString("fetchUserClassSectionSubjectMapping_" + currentUserId, ""));
		BackgroundRestClient.getInstance().getApiService().fetchUserClassSectionSubjectMapping(request).enqueue(new Callback<AllUserClassSectionSubjectResponse>() {
			@Override
			public void onResponse(Call<AllUserClassSectionSubjectResponse> call, Response<AllUserClassSectionSubjectResponse> response) {
				if (response.isSuccessful()) {
					AllUserClassSectionSubjectResponse userClassSectionSubjectResponse = response.body();
					if (userClassSectionSubjectResponse.getOk()) {
						List<AllUserClassSectionSubject> mAllUserClassSectionSubjects = userClassSectionSubjectResponse.getAllUserClassSectionSubjectList();
						if (mAllUserClassSectionSubjects != null && mAllUserClassSectionSubjects.size() != 0) {
							if (mAllUserClassSectionSubjects != null && mAllUserClassSectionSubjects.size() != 0)
								AppUtils.databaseHandler.addUserClassSectionSubject(mAllUserClassSectionSubjects);
							editor.putString("fetchUserClassSectionSubjectMapping_" + currentUserId, userClassSectionSubjectResponse.getHashString());
							editor.apply();

						}
					}
				}
				// Both outcomes continue with the user-class-section step, which is the last
				// server sync in the chain.
				handleAllUserClassSectionRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}

			@Override
			public void onFailure(Call<AllUserClassSectionSubjectResponse> call, Throwable t) {
				handleAllUserClassSectionRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}
		});
	}


	private void handleAllUserClassSectionRequest(int schoolId, int academicYearId, int currentUserId, int userTypeId) {

		// The hash key is suffixed with the currentUserId parameter, matching the write below.
		AllUserClassSectionRequest request = new AllUserClassSectionRequest(schoolId, academicYearId, currentUserId, userTypeId, AppUtils.sharedpreferences.getString("fetchUserClassSectionMapping_" + currentUserId, ""));
		BackgroundRestClient.getInstance().getApiService().fetchUserClassSectionMapping(request).enqueue(new Callback<AllUserClassSectionResponse>() {
			@Override
			public void onResponse(Call<AllUserClassSectionResponse> call, Response<AllUserClassSectionResponse> response) {
				if (response.isSuccessful()) {
					AllUserClassSectionResponse userClassSectionResponse = response.body();
					if (userClassSectionResponse.getOk()) {
						List<AllUserClassSection> mAllUserClassSections = userClassSectionResponse.getAllUserClassSectionList();
						if (mAllUserClassSections != null && mAllUserClassSections.size() != 0) {
							if (mAllUserClassSections != null && mAllUserClassSections.size() != 0)
								AppUtils.databaseHandler.addUserClassSection(mAllUserClassSections, String.valueOf(currentUserId));
							editor.putString("fetchUserClassSectionMapping_" + currentUserId, userClassSectionResponse.getHashString());
							editor.apply();

						}
					}
				}
				// The chain ends here unless "diaryIdsList" holds a value. Only then are group
				// members requested, on success and on failure alike.
				String idsList = AppUtils.sharedpreferences.getString("diaryIdsList", "");
				if (idsList != null && idsList.length() > 0) {
					// drop the first and last character (the list's brackets)
					String filteredList = idsList.substring(1, idsList.length() - 1);
					// Static call, so it does not depend on this fragment instance.
					FeedHomeScreenFragment.handleGroupMembersRequest(filteredList);
				}
			}

			@Override
			public void onFailure(Call<AllUserClassSectionResponse> call, Throwable t) {
				String idsList = AppUtils.sharedpreferences.getString("diaryIdsList", "");
				if (idsList != null && idsList.length() > 0) {
					String filteredList = idsList.substring(1, idsList.length() - 1);
					FeedHomeScreenFragment.handleGroupMembersRequest(filteredList);

				}
			}
		});
	}


	/**
	 * Entry point of the sync chain. Every later step is started from a callback of the one before
	 * it.
	 */
	private void fetchPeriodListFromServer() {

		// With no activity or no network, nothing is requested and none of the later steps run.
		if (activity != null && AppUtils.isNetworkAvailable(activity)) {
			String schoolId = AppUtils.sharedpreferences.getString("schoolId", "");
			String academicYearId = AppUtils.sharedpreferences.getString("academicYearId", "");
			// Unlike the other hashes, "fetchPeriods" has no user suffix, so one stored value is
			// shared by every user on the device.
			String hashValue = AppUtils.sharedpreferences.getString("fetchPeriods", "");
			// The request is built with whatever strings are stored, including empty ones. It is
			// only sent when both school and year ids are non-empty, checked next.
			PeriodRequest request = new PeriodRequest(schoolId, academicYearId, hashValue);
			if (AppUtils.stringNotEmpty(schoolId) && AppUtils.stringNotEmpty(academicYearId)) {
				BackgroundRestClient.getInstance().getApiService().fetchPeriodList(request).enqueue(new Callback<PeriodResponse>() {
					@Override
					public void onResponse(Call<PeriodResponse> call, Response<PeriodResponse> response) {
						// Periods and their hash are saved only for an ok body with a non-empty
						// list. Otherwise the stored hash stays as it was.
						if (response.isSuccessful() && response.body() != null && response.body().isOk() && response.body().getResponseObject() != null && response.body().getResponseObject().size() > 0) {
							// Periods are stored against the schoolId read from preferences at
							// callback time, not the value captured when the request was built.
							AppUtils.databaseHandler.addPeriods(response.body().getResponseObject(), AppUtils.sharedpreferences.getString("schoolId", ""));
							editor.putString("fetchPeriods", response.body().getHashString());
							editor.apply();
						} else {
							Log.d("Periods", "Unable to fetch periods");
						}
						// The hash passed on is read from the per-user "fetchUsersListBySearch_"
						// key, the same key handleSearchUserRequest writes.
						handleSearchUserRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
								AppUtils.sharedpreferences.getString("fetchUsersListBySearch_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
					}

					@Override
					public void onFailure(Call<PeriodResponse> call, Throwable t) {
						Log.d("Periods", "Unable to fetch periods");
						handleSearchUserRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
								AppUtils.sharedpreferences.getString("fetchUsersListBySearch_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
					}
				});
			}

		}
	}

	private void fetchLoginResponseFromServer() {
		if (activity != null && AppUtils.isNetworkAvailable(activity)) {

			// The password preference holds a base64 string and is decoded before being sent. This
			// fragment receives the result as the LoginView.
			CallLoginApi.handleLoginRequest(AppUtils.sharedpreferences.getString("username", ""), AppUtils.decodeBase64(AppUtils.sharedpreferences.getString("password", "")), this, 0);
		}
	}

}
