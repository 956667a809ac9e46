/*
 * Shows one row per student with a photo, name, roll number and an editable grade field, and
 * writes each edit straight back into the list given to the constructor, so the caller reads the
 * entered grades from that same list. RecyclerView builds holders through onCreateViewHolder,
 * whose constructor attaches one text watcher per holder, and onBindViewHolder then fills the row
 * from the item at the given position. Because holders are reused across rows, the watcher finds
 * its item through the holder's current adapter position rather than a captured index. Taps on the
 * photo are reported to the listener as a position.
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

import com.bumptech.glide.Glide;
import com.peltavio.R;
import com.peltavio.marksModule.models.response.core.StudentActivityGradeDetail;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.ExtendedEditText;

import java.util.List;

public class StudentActivityGradesAdapter extends RecyclerView.Adapter<StudentActivityGradesAdapter.StudentMarksViewHolder> {
    /**
     * Held by reference: the watchers call setScore on these same objects, and getItemCount
     * reports this list's size.
     */
    private List<StudentActivityGradeDetail> studentActivityGradeDetails ;
    /**
     * Used only as the context for fetching the placeholder drawable.
     */
    private Activity activity;

     public StudentActivityGradesAdapter(List<StudentActivityGradeDetail> studentActivityGradeDetails, RecyclerViewStudentActivityGradesAdapterListener listener, Activity activity) {
        this.studentActivityGradeDetails = studentActivityGradeDetails;
        this.listener = listener;
        this.activity = activity;

    }

    @Override
    public StudentMarksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are applied.
        View view = layoutInflater.inflate(R.layout.marksheet__student_activity_grade_item, parent, false);
        StudentMarksViewHolder firstViewHolder = new StudentMarksViewHolder(view) ;
        return firstViewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentMarksViewHolder holder, final int position) {
        final StudentActivityGradeDetail studentActivityGradeDetail = studentActivityGradeDetails.get(position);
        // A row with no student name skips the image load and shows the placeholder drawable
        // directly.
        if(AppUtils.stringNotEmpty(studentActivityGradeDetail.getStudentName())) {
            // A URL that is non-null but blank, such as "  ", loads the ic_user_id drawable; any
            // other value, null included, is passed to Glide as the source, with the placeholder
            // shown until the load finishes.
            if (studentActivityGradeDetail.getProfilePicURL() != null && studentActivityGradeDetail.getProfilePicURL().trim().length() == 0) {
                Glide.with(holder.ivProfileImage.getContext()).load(R.drawable.ic_user_id).placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder)).into(holder.ivProfileImage);
            } else {
                Glide.with(holder.ivProfileImage.getContext()).load(studentActivityGradeDetail.getProfilePicURL()).placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder)).into(holder.ivProfileImage);
            }
        }else {
            holder.ivProfileImage.setImageResource(R.drawable.profile_placeholder);
        }
        holder.tvStudentName.setText(studentActivityGradeDetail.getStudentName());
        holder.tvStudentRollNumber.setText(studentActivityGradeDetail.getStudentRollNo());
        // Setting the text runs the watcher added in the holder's constructor, which stores the
        // trimmed text back into the item whenever the holder has a position.
        holder.etStudentActivityGrade.setText(studentActivityGradeDetail.getScore());
        // A fresh click listener replaces the previous one on every bind, and it reports the
        // position captured at this bind.
        holder.ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return studentActivityGradeDetails.size();
    }

    /**
     * Assigned in the constructor; receives the bound position of a tapped photo.
     */
    RecyclerViewStudentActivityGradesAdapterListener listener;

    public interface RecyclerViewStudentActivityGradesAdapterListener {
        void onImageClicked(int position);
    }

   public class StudentMarksViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProfileImage;
        private TextView tvStudentName, tvStudentRollNumber;
        private ExtendedEditText etStudentActivityGrade ;

        public StudentMarksViewHolder(View itemView) {
            super(itemView);

            ivProfileImage = itemView.findViewById(R.id.ivProfileImage) ;
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentRollNumber = itemView.findViewById(R.id.tvStudentRollNumber);
            etStudentActivityGrade = itemView.findViewById(R.id.etStudentActivityGrade);

            // The watcher is attached once per holder, here rather than in onBindViewHolder, so it
            // stays through every rebinding of the holder.
            etStudentActivityGrade.clearTextChangedListeners() ;
            etStudentActivityGrade.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or
                    // its position is pending; a text change in that window has no item to write to.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Trimming means " A " is stored as "A"; the item is looked up by current
                    // position so a reused holder writes to the row it now shows.
                    studentActivityGradeDetails.get(getAdapterPosition()).setScore(etStudentActivityGrade.getText().toString().trim());

                }
            });

        }

   }
}
