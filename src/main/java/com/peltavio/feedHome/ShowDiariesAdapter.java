/*
 * Row state lives in the caller's Diary objects, not in the views. Every bind rebuilds the text,
 * the tick and the click listener from the Diary at that position, so recycled rows stay correct.
 * A tap writes back to that Diary and then recomputes the all-ticked result over the whole list.
 */
package com.peltavio.feedHome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.peltavio.R;
import com.peltavio.selectDiaries.models.Diary;

import java.util.List;

/**
 * The diaries a feed can be shared to, each with a check box. Ticking one marks the diary
 * (isSelected 1/0) and tells the listener whether every diary is now ticked.
 */
public class ShowDiariesAdapter extends BaseAdapter {

    private Activity activity;
    private List<Diary> diaryList;
    private ShareFeedListener shareFeedListener;

    /**
     * Called after every tap with the result of scanning all diaries.
     */
    public interface ShareFeedListener {
        void treatSelectAllButton(boolean isSelected);
    }

    public ShowDiariesAdapter(Activity activity, List<Diary> diaryList, ShareFeedListener shareFeedListener) {
        this.activity = activity;
        this.diaryList = diaryList;
        this.shareFeedListener = shareFeedListener;
    }

    @Override
    public int getCount() {
        return diaryList == null ? 0 : diaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return diaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.show_diaries_item, null);
        }
        final CheckBox cbDiary = convertView.findViewById(R.id.cbDiary);
        final Diary diary = diaryList.get(position);
        cbDiary.setText(diary.getName());
        // Comes from the model on each bind, so a reused row drops the previous diary's tick.
        cbDiary.setChecked(diary.getIsSelected() == 1);
        // Replaces the listener from any earlier bind and captures this row's diary.
        cbDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state.
                diary.setIsSelected(cbDiary.isChecked() ? 1 : 0);
                // For example, with diaries at 1, 1, 0, ticking the third makes all 1 and passes
                // true; unticking any one then passes false.
                boolean allSelected = true;
                for (Diary each : diaryList) {
                    if (each.getIsSelected() != 1) {
                        allSelected = false;
                    }
                }
                shareFeedListener.treatSelectAllButton(allSelected);
            }
        });
        return convertView;
    }
}
