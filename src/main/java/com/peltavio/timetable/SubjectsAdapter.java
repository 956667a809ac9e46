/*
 * Binds a list of SubjectDetail items to rows that show a subject name and a teacher name. Each
 * view holder inflates one row layout with the context given at construction.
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

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.MyViewHolder> {
    private List<SubjectDetail> subjectList;
    private Context context;

    /**
     * This context, not the parent's, is the one used to inflate rows.
     */
    public SubjectsAdapter(Context context, List<SubjectDetail> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    @Override
    public SubjectsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.timetable_subject_item, parent, false);
        return new SubjectsAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(SubjectsAdapter.MyViewHolder holder, int position) {
        // A null name clears the view, so a recycled row keeps no text of the item it showed
        // before.
        if (subjectList.get(position).getSubjectName() != null) {
            holder.tvSubjectName.setText(subjectList.get(position).getSubjectName());
        } else {
            holder.tvSubjectName.setText("");
        }

        if (subjectList.get(position).getTeacherName() != null) {
            holder.tvTeacherName.setText(subjectList.get(position).getTeacherName());
        } else {
            holder.tvTeacherName.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the list passed in at construction each time it is asked for.
        return subjectList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubjectName, tvTeacherName;

        /**
         * The views are looked up once per holder, so binding only sets text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvTeacherName = itemView.findViewById(R.id.tvTeacherName);
        }
    }
}
