package com.peltavio;

import com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail;
import com.peltavio.feedHome.models.AllUserClassSectionRequest;
import com.peltavio.retrofit.BackgroundRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.SP;

import java.io.IOException;
import java.util.List;

/**
 * The steps of the home feed's background sync that the user search and the timetable picker
 * read (users, class sections), for the signed-in user, until the feed's tab runs them on main.
 */
public class UserSync {

    public static void run() {
        int userId = (int) SP.USER_ID();
        int userTypeId = SP.USER_TYPE_ID();
        String owner = String.valueOf(userId);
        try {
            AppUtils.databaseHandler.addUserListToDatabase(BackgroundRestClient.getInstance().getApiService()
                    .fetchUsersListBySearch(userId, (int) SP.SCHOOL_ID(), userTypeId, "").execute().body().getSearchUserList(), owner);
            List<ClassSectionDetail> details = BackgroundRestClient.getInstance().getApiService().fetchClassSection(new AllUserClassSectionRequest(
                    (int) SP.SCHOOL_ID(), (int) SP.ACADEMIC_YEAR_ID(), userId, userTypeId, "")).execute().body().getClassSectionDetails();
            AppUtils.databaseHandler.addClasses(details, owner);
            AppUtils.databaseHandler.addSections(details, String.valueOf(SP.ACADEMIC_YEAR_ID()), owner);
            AppUtils.databaseHandler.addClassSections(details, owner);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
