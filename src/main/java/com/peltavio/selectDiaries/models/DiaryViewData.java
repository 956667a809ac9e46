package com.peltavio.selectDiaries.models;

public class DiaryViewData {

    private String diaryId;
    private String diaryName;
    private boolean diarySelected;

    public DiaryViewData(String diaryId, String diaryName) {
        this.diaryId = diaryId;
        this.diaryName = diaryName;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public String getDiaryName() {
        return diaryName;
    }

    public boolean isDiarySelected() {
        return diarySelected;
    }

    public void setDiarySelected(boolean diarySelected) {
        this.diarySelected = diarySelected;
    }
}
