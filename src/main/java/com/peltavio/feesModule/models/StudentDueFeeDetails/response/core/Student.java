/*
 * Maps one student row of a section from JSON through Gson. The identity and amount fields are
 * read-only. The three status flags also have setters, so a screen can change them in place on
 * rows held by a StudentDueFeeResponseDetails, which is the type UpdateFeeStatusInput posts back.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student row of the admin's fee list. The three status flags are public: AdminFeeDetails reads
 * them directly.
 */
public class Student {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("studentRollNo")
    @Expose
    private String studentRollNo;
    /**
     * Kept as the raw string from the reply; nothing here parses it into a number.
     */
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * changeable and canPay have getters only, so they always hold what the server sent; both read
     * as false when their key is absent.
     */
    @SerializedName("changeable")
    @Expose
    private boolean changeable;
    @SerializedName("canPay")
    @Expose
    private boolean canPay;
    @SerializedName("paidStatus")
    @Expose
    public boolean paidStatus;
    @SerializedName("remindStatus")
    @Expose
    public boolean remindStatus;
    /**
     * The JSON key here is clearedStatus, while a section's own flag uses clearStatus.
     */
    @SerializedName("clearedStatus")
    @Expose
    public boolean clearedStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public boolean getCanPay() {
        return canPay;
    }

    public boolean getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(boolean paidStatus) {
        this.paidStatus = paidStatus;
    }

    public boolean getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(boolean remindStatus) {
        this.remindStatus = remindStatus;
    }

    public boolean getClearedStatus() {
        return clearedStatus;
    }

    public void setClearedStatus(boolean clearedStatus) {
        this.clearedStatus = clearedStatus;
    }
}
