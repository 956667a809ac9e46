package com.peltavio.diaryMembers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The members (user ids) to take out of a diary, and who asks.
 */
public class RemoveDiaryMembersRequest {

    @SerializedName("userId")
    @Expose
    private long userId;

    @SerializedName("diaryId")
    @Expose
    private long diaryId;

    @SerializedName("memberIds")
    @Expose
    private List<Long> memberIds;

    public RemoveDiaryMembersRequest(long userId, long diaryId, List<Long> memberIds) {
        this.userId = userId;
        this.diaryId = diaryId;
        this.memberIds = memberIds;
    }
}
