/*
 * A mutable view-state holder for one diary row, with an id, a display name and a selection flag.
 * Its id is a String, unlike Diary's int id, so any mapping between the two converts outside this
 * class.
 */
package com.peltavio.selectDiaries.models;

/**
 * A diary shown under its class section in the diary picker.
 */
public class DiaryViewData {
    private String diaryId;
    private String diaryName;
    private boolean diarySelected;

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public String getDiaryName() {
        return diaryName;
    }

    public void setDiaryName(String diaryName) {
        this.diaryName = diaryName;
    }

    public boolean isDiarySelected() {
        return diarySelected;
    }

    public void setDiarySelected(boolean diarySelected) {
        this.diarySelected = diarySelected;
    }
}
