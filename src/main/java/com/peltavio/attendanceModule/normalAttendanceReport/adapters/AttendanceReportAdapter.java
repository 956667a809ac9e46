/*
 * Shows per-student attendance counts as RecyclerView rows. onCreateViewHolder inflates
 * attendance_report_row_item, MyViewHolder looks up its three text views once, and
 * onBindViewHolder fills them from the report at that position. The list passed to the constructor
 * is held by reference, and getItemCount reads its size on every call, so the list must not be
 * null and any change to it needs a notify call on the adapter.
 */
package com.peltavio.attendanceModule.normalAttendanceReport.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.core.NormalAttendanceReport;

import java.util.List;

/**
 * One row per student: name, roll number and the present / late / absent counts of the report.
 */
public class AttendanceReportAdapter extends RecyclerView.Adapter<AttendanceReportAdapter.MyViewHolder> {

    private List<NormalAttendanceReport> reportList;

    public AttendanceReportAdapter(List<NormalAttendanceReport> reportList) {
        this.reportList = reportList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName, tvRollNo, tvDetail;

        public MyViewHolder(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tvStudentName);
            tvRollNo = view.findViewById(R.id.tvRollNo);
            tvDetail = view.findViewById(R.id.tvDetail);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_report_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NormalAttendanceReport report = reportList.get(position);
        holder.tvStudentName.setText(report.getStudentName());
        // rollNo is a String, so this sets the text itself rather than looking up a resource id.
        holder.tvRollNo.setText(report.getRollNo());
        // The three counts are passed as strings, exactly as the server sent them, to the
        // attendance_report_counts format in present, late, absent order; the resources come from
        // the app-wide context, not the row's.
        holder.tvDetail.setText(App.getContext().getResources().getString(R.string.attendance_report_counts, report.getPresentDays(), report.getLateDays(), report.getAbsentDays()));
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }
}
