/*
 * Binds a fixed list of absent students to rows of the shared attendance report row layout. Each
 * row shows the name, roll number and absent reason in its three text views.
 */
package com.peltavio.attendanceModule.normalAttendance.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.ResponseObject;

import java.util.List;

public class AbsentStudentAdapter extends RecyclerView.Adapter<AbsentStudentAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. It must be non-null, because getItemCount reads its size.
     */
    private List<ResponseObject> absenteeList;

    public AbsentStudentAdapter(List<ResponseObject> absenteeList) {
        this.absenteeList = absenteeList;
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
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_report_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ResponseObject absentee = absenteeList.get(position);
        holder.tvStudentName.setText(absentee.getStudentName());
        // rollNo is a String, so setText shows it as text rather than treating it as a resource
        // id.
        holder.tvRollNo.setText(absentee.getRollNo());
        // A null reason shows as an empty detail line.
        holder.tvDetail.setText(absentee.getAbsentReason());
    }

    @Override
    public int getItemCount() {
        return absenteeList.size();
    }
}
