/*
 * Shows a class section's students in rows with three toggles and writes the chosen status
 * straight into each StudentModel. Rows come from the caller's full list, or from a filtered
 * sublist holding the same objects while a search query is set, so a mark made while filtering
 * also lands in the full list. After each mark, if the context is TakeAttendance, the full list is
 * handed to it to refresh the bulk buttons, and every row is rebound.
 */
package com.peltavio.attendanceModule.normalAttendance.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.activities.TakeAttendance;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of students with present / absent / late toggles. The list given is the caller's own
 * list: statuses are written into it, and filtering never replaces it.
 */
public class TakeAttendanceAdapter1 extends RecyclerView.Adapter<TakeAttendanceAdapter1.MyViewHolder> {

    private Context context;
    private List<StudentModel> studentList;
    /**
     * Rebuilt on each filter call and read only while query is non-empty.
     */
    private List<StudentModel> filteredList = new ArrayList<>();
    /**
     * Search text, trimmed and lower-cased. Empty means no filter.
     */
    private String query = "";
    /**
     * Receives row taps with the adapter position.
     */
    private TakeAttendanceAdapterListener listener;

    public interface TakeAttendanceAdapterListener {
        void onRowClicked(int position);

        void onIconClick(int position);
    }

    public TakeAttendanceAdapter1(Context context, List<StudentModel> studentList, TakeAttendanceAdapterListener listener) {
        this.context = context;
        this.studentList = studentList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStudentName, tvRollNo, tvRowPresent, tvRowAbsent, tvRowLate;

        public MyViewHolder(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tvStudentName);
            tvRollNo = view.findViewById(R.id.tvRollNo);
            tvRowPresent = view.findViewById(R.id.tvRowPresent);
            tvRowAbsent = view.findViewById(R.id.tvRowAbsent);
            tvRowLate = view.findViewById(R.id.tvRowLate);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.take_attendance_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The position indexes the shown list, not studentList, so it matches getItemCount.
        final StudentModel student = shownList().get(position);
        holder.tvStudentName.setText(student.getStudentName());
        holder.tvRollNo.setText(student.getRollNo());
        // The status must be non-null. The model's empty-string default selects none of the three
        // toggles.
        holder.tvRowPresent.setSelected(student.getAttendanceStatus().equals("present"));
        holder.tvRowAbsent.setSelected(student.getAttendanceStatus().equals("absent"));
        holder.tvRowLate.setSelected(student.getAttendanceStatus().equals("late"));
        holder.tvRowPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the student object rather than the position, so it still
                // marks the right student after filtering changes the rows.
                mark(student, "present");
            }
        });
        holder.tvRowAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark(student, "absent");
            }
        });
        holder.tvRowLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark(student, "late");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so it reflects the row's current place. It can be
                // RecyclerView.NO_POSITION (-1) while a layout is pending.
                listener.onRowClicked(holder.getAdapterPosition());
            }
        });
    }

    // Tapping the status a student already has clears it, as the bulk buttons do.
    private void mark(StudentModel student, String status) {
        // Example: a student marked "late" becomes "" when late is tapped, or "absent" when absent
        // is tapped.
        student.setAttendanceStatus(student.getAttendanceStatus().equals(status) ? "" : status);
        if (context instanceof TakeAttendance) {
            // The full studentList is passed even while filtering, so the bulk buttons reflect
            // every student.
            TakeAttendance.updateAttendanceAllStatusButtons(studentList);
        }
        // Rebinds every row, which redraws this row's three toggles.
        notifyDataSetChanged();
    }

    public void filter(String text) {
        // Null is treated as empty, which turns filtering off.
        query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        filteredList = new ArrayList<>();
        for (StudentModel student : studentList) {
            // Keeps a student whose name or roll number contains the query. Example: query "12"
            // keeps roll numbers "112" and "120". Both fields must be non-null.
            if (student.getStudentName().toLowerCase(Locale.getDefault()).contains(query) || student.getRollNo().toLowerCase(Locale.getDefault()).contains(query)) {
                filteredList.add(student);
            }
        }
        notifyDataSetChanged();
    }

    private List<StudentModel> shownList() {
        // With an empty query the full list is shown and filteredList is ignored, even if it is
        // stale.
        return query.isEmpty() ? studentList : filteredList;
    }

    @Override
    public int getItemCount() {
        return shownList().size();
    }
}
