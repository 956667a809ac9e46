package com.peltavio.marksModule.activities;

import com.peltavio.R;
import com.peltavio.marksModule.models.response.wrapper.MarksFilterResponse;

import java.util.List;

/**
 * Upload activity grades: the teacher picks a class section and an activity, then enters each
 * student's grade.
 */
public class ActivityGradeUploadFilterActivity extends MarksUploadFilterActivity {

    @Override
    protected String uploadType() {
        return MarksEntryActivity.TYPE_GRADES;
    }

    @Override
    protected int titleRes() {
        return R.string.title_upload_activity_grades;
    }

    @Override
    protected int itemLabelRes() {
        return R.string.label_activity;
    }

    @Override
    protected List<MarksFilterResponse.FilterItem> itemsOf(MarksFilterResponse.Filters filters) {
        return filters.getActivities();
    }
}
