package com.peltavio.marksModule.activities;

import com.peltavio.R;
import com.peltavio.marksModule.models.response.wrapper.MarksFilterResponse;

import java.util.List;

/**
 * Upload attendance for the marksheet: the teacher picks a class section and a term, then enters
 * each student's present days and working days.
 */
public class AttendanceUploadFilterActivity extends MarksUploadFilterActivity {

    @Override
    protected String uploadType() {
        return MarksEntryActivity.TYPE_ATTENDANCE;
    }

    @Override
    protected int titleRes() {
        return R.string.title_upload_attendance;
    }

    @Override
    protected int itemLabelRes() {
        return R.string.label_term;
    }

    @Override
    protected List<MarksFilterResponse.FilterItem> itemsOf(MarksFilterResponse.Filters filters) {
        return filters.getTerms();
    }
}
