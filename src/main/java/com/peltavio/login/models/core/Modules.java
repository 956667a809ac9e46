/*
 * Maps the school's module switches from the login reply. Each flag is a boolean that Gson sets
 * from its key and that is exposed through a getter, with no setters. Any key the reply leaves out
 * reads as false, so an omitted module looks switched off. The JSON keys mix camelCase and
 * snake_case, and the getter names follow no single pattern: some are isHas, some are has, some
 * repeat the snake_case name, and one is isShowEscortCard. Look up a getter by its field rather
 * than by guessing from the key.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Modules {

    /**
     * The advanced and normal attendance flags, and has_group_attendance further down, are three
     * independent booleans. Nothing here makes them exclusive, so any mix can arrive.
     */
    @SerializedName("hasAdvanceAttendanceModule")
    @Expose
    private boolean hasAdvanceAttendanceModule;

    @SerializedName("hasAssignmentModule")
    @Expose
    private boolean hasAssignmentModule;

    @SerializedName("hasBusTrackModule")
    @Expose
    private boolean hasBusTrackModule;

    @SerializedName("hasCelebrationsModule")
    @Expose
    private boolean hasCelebrationsModule;

    @SerializedName("hasScholarFiles")
    @Expose
    private boolean hasScholarFiles;

    @SerializedName("hasBirthdayModule")
    @Expose
    private boolean hasBirthdayModule;

    @SerializedName("hasMarksModule")
    @Expose
    private boolean hasMarksModule;

    /**
     * hasPayFeeModule and has_online_payment are separate keys and may differ.
     */
    @SerializedName("hasPayFeeModule")
    @Expose
    private boolean hasPayFeeModule;

    @SerializedName("hasSyllabusModule")
    @Expose
    private boolean hasSyllabusModule;

    @SerializedName("hasPlacementModule")
    @Expose
    private boolean hasPlacementModule;

    @SerializedName("hasLibrary")
    @Expose
    private boolean hasLibrary;

    /**
     * has_teachingAssistant and has_teachingAssistant_tab are separate keys; the second feeds its
     * own getter, named without the is prefix.
     */
    @SerializedName("has_teachingAssistant")
    @Expose
    private boolean has_teachingAssistant;

    @SerializedName("has_teachingAssistant_tab")
    @Expose
    private boolean has_teachingAssistant_tab;

    @SerializedName("has_vawme_tab")
    @Expose
    private boolean has_vawme_tab;

    @SerializedName("has_competitions_tab")
    @Expose
    private boolean has_competitions_tab;

    @SerializedName("hasNormalAttendanceModule")
    @Expose
    private boolean hasNormalAttendanceModule;

    /**
     * The basic and combined grade upload flags are set independently.
     */
    @SerializedName("hasUploadBasicGrade")
    @Expose
    private boolean hasUploadBasicGrade;

    @SerializedName("hasUploadCombinedGrade")
    @Expose
    private boolean hasUploadCombinedGrade;

    /**
     * Feed approval and message approval are two separate switches.
     */
    @SerializedName("hasFeedApproval")
    @Expose
    private boolean hasFeedApproval;

    @SerializedName("hasMessageApproval")
    @Expose
    private boolean hasMessageApproval;

    @SerializedName("hasTimeTable")
    @Expose
    private boolean hasTimeTable;

    @SerializedName("has_elm")
    @Expose
    private boolean has_elm;

    @SerializedName("has_examination")
    @Expose
    private boolean has_examination;

    @SerializedName("has_group_attendance")
    @Expose
    private boolean has_group_attendance;

    @SerializedName("has_expense")
    @Expose
    private boolean has_expense;

    @SerializedName("has_admissions")
    @Expose
    private boolean has_admissions;

    @SerializedName("hasLeave")
    @Expose
    private boolean hasLeave;

    /**
     * The getter for this flag is isHas_teacherManagement, which keeps the underscore.
     */
    @SerializedName("has_teacherManagement")
    @Expose
    private boolean has_teacherManagement;

    @SerializedName("has_online_payment")
    @Expose
    private boolean has_online_payment;

    @SerializedName("hasRFID")
    @Expose
    private boolean hasRFID;

    /**
     * This is the only flag whose key does not start with has.
     */
    @SerializedName("showEscortCard")
    @Expose
    private boolean showEscortCard;

    public boolean isHasAdvanceAttendanceModule() {
        return hasAdvanceAttendanceModule;
    }

    public boolean isHasAssignmentModule() {
        return hasAssignmentModule;
    }

    public boolean isHasBusTrackModule() {
        return hasBusTrackModule;
    }

    /**
     * These getters use a has prefix instead of isHas, while returning the field the same way.
     */
    public boolean hasCelebrationsModule() {
        return hasCelebrationsModule;
    }

    public boolean hasScholarFiles() {
        return hasScholarFiles;
    }

    public boolean hasBirthdayModule() {
        return hasBirthdayModule;
    }

    public boolean isHasMarksModule() {
        return hasMarksModule;
    }

    public boolean isHasPayFeeModule() {
        return hasPayFeeModule;
    }

    public boolean hasSyllabusModule() {
        return hasSyllabusModule;
    }

    public boolean isHasPlacementModule() {
        return hasPlacementModule;
    }

    public boolean isHasLibrary() {
        return hasLibrary;
    }

    public boolean isHas_teachingAssistant() {
        return has_teachingAssistant;
    }

    /**
     * This getter is named exactly as the snake_case key, with no is prefix, like has_vawme_tab
     * and has_competitions_tab below.
     */
    public boolean has_teachingAssistant_tab() {
        return has_teachingAssistant_tab;
    }

    public boolean has_vawme_tab() {
        return has_vawme_tab;
    }

    public boolean has_competitions_tab() {
        return has_competitions_tab;
    }

    public boolean isHasNormalAttendanceModule() {
        return hasNormalAttendanceModule;
    }

    public boolean isHasUploadBasicGrade() {
        return hasUploadBasicGrade;
    }

    public boolean isHasUploadCombinedGrade() {
        return hasUploadCombinedGrade;
    }

    public boolean isHasFeedApproval() {
        return hasFeedApproval;
    }

    public boolean isHasMessageApproval() {
        return hasMessageApproval;
    }

    /**
     * hasTimeTable and hasLeave also drop the is prefix.
     */
    public boolean hasTimeTable() {
        return hasTimeTable;
    }

    public boolean isHas_elm() {
        return has_elm;
    }

    public boolean isHas_examination() {
        return has_examination;
    }

    public boolean isHas_group_attendance() {
        return has_group_attendance;
    }

    public boolean isHas_expense() {
        return has_expense;
    }

    public boolean isHas_admissions() {
        return has_admissions;
    }

    public boolean hasLeave() {
        return hasLeave;
    }

    public boolean isHas_teacherManagement() {
        return has_teacherManagement;
    }

    /**
     * There is no is prefix here either, unlike the isHas_ getters around it.
     */
    public boolean has_online_payment() {
        return has_online_payment;
    }

    public boolean isHasRFID() {
        return hasRFID;
    }

    public boolean isShowEscortCard() {
        return showEscortCard;
    }
}
