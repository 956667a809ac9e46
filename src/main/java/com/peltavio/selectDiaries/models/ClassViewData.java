/*
 * A mutable holder for one class section: its ids and names, a selected flag for the whole group,
 * and the DiaryViewData under it. The diary list starts empty, not null. getDiaryViewData returns
 * the live list, so adding to it changes this object.
 */
package com.peltavio.selectDiaries.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A class section with its diaries, as the diary picker's class view shows them.
 */
public class ClassViewData {
    private int class_section_id;
    private int class_id;
    private int section_id;
    private String class_name;
    private String section_name;
    /**
     * Kept apart from each DiaryViewData's diarySelected; nothing in this class keeps the two in
     * step.
     */
    private boolean diaryGroupSelected;
    private List<DiaryViewData> diaryViewData = new ArrayList<>();

    public int getClass_section_id() {
        return class_section_id;
    }

    public void setClass_section_id(int class_section_id) {
        this.class_section_id = class_section_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    /** "class section", e.g. "I A"; the parts that are missing are left out. */
    public String getClasSectionName() {
        // With only a section "A", trim drops the joining space and gives "A"; with both parts
        // null the result is an empty string.
        return ((class_name == null ? "" : class_name) + " " + (section_name == null ? "" : section_name)).trim();
    }

    public List<DiaryViewData> getDiaryViewData() {
        return diaryViewData;
    }

    public void setDiaryViewData(List<DiaryViewData> diaryViewData) {
        this.diaryViewData = diaryViewData;
    }

    public boolean isDiaryGroupSelected() {
        return diaryGroupSelected;
    }

    public void setDiaryGroupSelected(boolean diaryGroupSelected) {
        this.diaryGroupSelected = diaryGroupSelected;
    }
}
