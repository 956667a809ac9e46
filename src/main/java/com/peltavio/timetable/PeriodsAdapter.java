/*
 * Feeds a RecyclerView with the period column of a timetable reply. Each row inflates
 * timetable_period_item and shows a period's name above its start and end times. The adapter keeps
 * the caller's list itself rather than a copy, so later changes to that list show only after the
 * adapter is notified. The row count is the list's size, so the list must not be null.
 */
package com.peltavio.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;

import java.util.List;

/**
 * The period column of the timetable: one row per period with its name and time.
 */
public class PeriodsAdapter extends RecyclerView.Adapter<PeriodsAdapter.MyViewHolder> {
    private Context context;
    private List<TimeTableWeekDeatail.PeriodDetail> periodDetailsList;

    public PeriodsAdapter(Context context, List<TimeTableWeekDeatail.PeriodDetail> periodDetailsList) {
        this.context = context;
        this.periodDetailsList = periodDetailsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params are read from it, and attachToRoot is
        // false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.timetable_period_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TimeTableWeekDeatail.PeriodDetail periodDetail = periodDetailsList.get(position);
        holder.tvPeriodName.setText(periodDetail.getPeriodName());
        // Joins both times with a spaced hyphen, so 08:00 and 08:40 show as "08:00 - 08:40"; a
        // null time prints as the text null.
        holder.tvPeriodTime.setText(periodDetail.getStartTime() + " - " + periodDetail.getEndTime());
    }

    @Override
    public int getItemCount() {
        return periodDetailsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPeriodName, tvPeriodTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvPeriodName = itemView.findViewById(R.id.tvPeriodName);
            tvPeriodTime = itemView.findViewById(R.id.tvPeriodTime);
        }
    }
}
