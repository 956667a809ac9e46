/*
 * Shows one row per student with a photo, name, roll number, an editable marks field and the full
 * marks after a slash, and copies entered marks back into the list given to the constructor so the
 * caller can read them from it. onCreateViewHolder builds a holder whose constructor attaches one
 * text watcher to the marks field, and onBindViewHolder fills the row from the item at its
 * position. Because holders are reused, the watcher resolves its item through the holder's current
 * adapter position. Photo taps reach the listener as a position.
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
import com.peltavio.marksModule.models.response.core.StudentMarksDetail;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.ExtendedEditText;

import java.util.List;

public class StudentMarksAdapter extends RecyclerView.Adapter<StudentMarksAdapter.StudentMarksViewHolder> {
    /**
     * Held by reference: both the watcher and onBindViewHolder call setMarksObtained on these same
     * objects.
     */
    private List<StudentMarksDetail> studentMarksDetailList ;
    private Activity activity;
    /**
     * Only displayed, after a slash: "100" shows as "/100". Entered marks are not compared with it
     * here.
     */
    String fullMarks ;

     public StudentMarksAdapter(List<StudentMarksDetail> studentMarksDetailList, RecyclerViewStudentMarksAdapterListener listener, Activity activity, String fullMarks) {
        this.studentMarksDetailList = studentMarksDetailList;
        this.listener = listener;
        this.activity = activity;
        this.fullMarks = fullMarks ;

    }

    @Override
    public StudentMarksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent supplies
        // the layout params.
        View view = layoutInflater.inflate(R.layout.marksheet__student_marks_item, parent, false);
        StudentMarksViewHolder firstViewHolder = new StudentMarksViewHolder(view) ;
        return firstViewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentMarksViewHolder holder, final int position) {
        final StudentMarksDetail studentMarksDetail = studentMarksDetailList.get(position);
        // Without a student name no image load is started and the placeholder drawable is set
        // directly.
        if(AppUtils.stringNotEmpty(studentMarksDetail.getStudentName())) {
            // An exception from the image load is printed and swallowed, so the text fields below
            // are still bound.
            try {
                // A non-null blank URL such as "  " loads the ic_user_id drawable; any other
                // value, null included, is passed to Glide, with the placeholder shown until the
                // load finishes.
                if (studentMarksDetail.getProfilePicURL() != null && studentMarksDetail.getProfilePicURL().trim().length() == 0) {
                    Glide.with(holder.ivProfileImage.getContext()).load(R.drawable.ic_user_id).placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder)).into(holder.ivProfileImage);
                } else {
                    Glide.with(holder.ivProfileImage.getContext()).load(studentMarksDetail.getProfilePicURL()).placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder)).into(holder.ivProfileImage);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else {
            holder.ivProfileImage.setImageResource(R.drawable.profile_placeholder);
        }
        holder.tvStudentName.setText(studentMarksDetail.getStudentName());
        holder.tvStudentRollNumber.setText(studentMarksDetail.getStudentRollNo());
        // This setText runs the holder's watcher, which stores the trimmed text into the item when
        // the holder has a position.
        holder.etStudentMarks.setText(studentMarksDetail.getMarksObtained());
        holder.tvFullMarks.setText("/" + fullMarks);
        // Reads the field back and stores it trimmed, so " 45 " becomes "45", and a null mark,
        // shown as empty text, is stored as "".
        studentMarksDetailList.get(position).setMarksObtained(holder.etStudentMarks.getText().toString().trim());
        // Replaced on every bind; reports the position captured at this bind.
        holder.ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return studentMarksDetailList.size();
    }

    /**
     * Assigned in the constructor; called with the bound position of a tapped photo.
     */
    RecyclerViewStudentMarksAdapterListener listener;

    public interface RecyclerViewStudentMarksAdapterListener {
        void onImageClicked(int position);
    }

   public class StudentMarksViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProfileImage;
        private TextView tvStudentName, tvStudentRollNumber, tvFullMarks ;
        private ExtendedEditText etStudentMarks ;

        public StudentMarksViewHolder(View itemView) {
            super(itemView);

            ivProfileImage = itemView.findViewById(R.id.ivProfileImage) ;
            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvStudentRollNumber = itemView.findViewById(R.id.tvStudentRollNumber);
            tvFullMarks = itemView.findViewById(R.id.tvFullMarks);
            etStudentMarks = itemView.findViewById(R.id.etStudentMarks);

            // The watcher is attached once per holder, at construction, so it stays through every
            // rebinding of the holder.
            etStudentMarks.clearTextChangedListeners() ;
            etStudentMarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // getAdapterPosition can return -1 while the holder is detached or its
                    // position is pending; there is then no item to write to.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is looked up by current position so a recycled holder writes to the
                    // row it now shows, never to the one it was built for.
                    studentMarksDetailList.get(getAdapterPosition()).setMarksObtained(etStudentMarks.getText().toString().trim());

                }
            });

        }

   }
}
