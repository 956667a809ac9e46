/*
 * Gson wrapper of the users reply: an isOk flag, the SearchUser list and a hashString, read only
 * through getters. If the list key is missing, getSearchUserList returns null, so callers must
 * check for it.
 */
package com.peltavio.searchUsers.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.searchUsers.model.response.core.SearchUser;
import java.util.List;

public class SearchUserResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("searchUserList")
    @Expose
    private List<SearchUser> searchUserList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getOk() {
        return isOk;
    }

    public List<SearchUser> getSearchUserList() {
        return searchUserList;
    }

    public String getHashString() {
        return hashString;
    }
}
