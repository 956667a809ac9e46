/*
 * Shows one row per student with a photo, name, roll number and two editable fields, present days
 * and working days, and copies each edit back into the list given to the constructor. The caller
 * keeps that list and reads the entered attendance from it once editing ends. onCreateViewHolder
 * builds a holder whose constructor attaches a separate text watcher to each field, and
 * onBindViewHolder fills the row from the item at its position. Since holders are recycled, each
 * watcher looks up its item through the holder's current adapter position. Photo taps are
 * forwarded to the listener with the row position.
 */
package com.peltavio.marksModule.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.peltavio.R;
import com.peltavio.marksModule.models.response.core.StudentAttendanceDetail;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.ExtendedEditText;

import java.util.List;

public class StudentAttendanceAdapter extends RecyclerView.Adapter<StudentAttendanceAdapter.StudentAttendanceViewHolder> {
    /**
     * Held by reference: the watchers write setPresentDays and setWorkingDays into these same
     * objects, and its size is the row count.
     */
    private List<StudentAttendanceDetail> studentAttendanceDetails;
    /**
     * Used only as the context for fetching the placeholder drawable.
     */
    private Activity activity;

    public StudentAttendanceAdapter(List<StudentAttendanceDetail> studentAttendanceDetails, RecyclerViewStudentAttendanceAdapterListener listener, Activity activity) {
        this.studentAttendanceDetails = studentAttendanceDetails;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public StudentAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent supplies
        // the layout params.
        View view = layoutInflater.inflate(R.layout.marksheet__student_attendance_item, parent, false);
        StudentAttendanceViewHolder firstViewHolder = new StudentAttendanceViewHolder(view);
        return firstViewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentAttendanceViewHolder holder, final int position) {
        final StudentAttendanceDetail studentAttendanceDetail = studentAttendanceDetails.get(position);
        // Without a student name no image load is started and the placeholder drawable is set
        // directly.
        if (AppUtils.stringNotEmpty(studentAttendanceDetail.getStudentName())) {
            // A non-null but blank URL such as "  " loads the ic_user_id drawable; any other
            // value, null included, goes to Picasso's shared instance as the source, with the
            // placeholder shown while it loads.
            if (studentAttendanceDetail.getProfilePicURL() != null && studentAttendanceDetail.getProfilePicURL().trim().length() == 0) {
                Picasso.get().load(R.drawable.ic_user_id).placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder)).into(holder.ivProfileImage);
            } else {
                Picasso.get().load(studentAttendanceDetail.getProfilePicURL()).placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder)).into(holder.ivProfileImage);
            }
        } else {
            holder.ivProfileImage.setImageResource(R.drawable.profile_placeholder);
        }
        holder.tvStudentName.setText(studentAttendanceDetail.getStudentName());
        holder.tvStudentRollNumber.setText(studentAttendanceDetail.getStudentRollNo());
        // Each setText runs that field's watcher, which stores the trimmed text back into the item
        // when the holder has a position.
        holder.etStudentPresentDays.setText(studentAttendanceDetail.getPresentDays());
        holder.etStudentWorkingDays.setText(studentAttendanceDetail.getWorkingDays());
        // The listener is replaced on every bind and reports the position captured at this bind.
        holder.ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return studentAttendanceDetails.size();
    }

    /**
     * Assigned in the constructor; called with the bound position of a tapped photo.
     */
    RecyclerViewStudentAttendanceAdapterListener listener;

    public interface RecyclerViewStudentAttendanceAdapterListener {
        void onImageClicked(int position);
    }

    public class StudentAttendanceViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProfileImage;
        private TextView tvStudentName, tvStudentRollNumber;
        private ExtendedEditText etStudentPresentDays, etStudentWorkingDays;

        public StudentAttendanceViewHolder(View itemView) {
            super(itemView);
            ivProfileImage = itemView.findViewById(R.id.ivProfileImage);
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentRollNumber = itemView.findViewById(R.id.tvStudentRollNumber);
            etStudentPresentDays = itemView.findViewById(R.id.etStudentPresentDays);
            // Each field gets its watcher once, when the holder is built, so the watcher stays
            // through every rebinding of the holder.
            etStudentPresentDays.clearTextChangedListeners() ;
            etStudentPresentDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Writes to whichever item the holder is bound to at this moment. While
                    // detached or pending the position is -1 and there is no item to write to.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Trimmed before storing, so " 18 " becomes "18"; the current position keeps a
                    // recycled holder writing to the row it now shows.
                    studentAttendanceDetails.get(getAdapterPosition()).setPresentDays(etStudentPresentDays.getText().toString().trim());
                }
            });
            // The working-days field has its own watcher, so an edit in one field changes only its
            // own value on the item.
            etStudentWorkingDays = itemView.findViewById(R.id.etStudentWorkingDays);
            etStudentWorkingDays.clearTextChangedListeners() ;
            etStudentWorkingDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Same position check and trimming as the present-days watcher, writing
                    // through setWorkingDays instead.
                    studentAttendanceDetails.get(getAdapterPosition()).setWorkingDays(etStudentWorkingDays.getText().toString().trim());
                }
            });

        }

    }
}
