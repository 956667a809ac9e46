package com.peltavio.selectDiaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.databaseHelper.models.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's diaries as a list (or grid) with a tick on the selected ones. filter narrows the
 * caller's list itself, so the positions reported index that list.
 */
public class SelectDiariesAdapter extends RecyclerView.Adapter<SelectDiariesAdapter.ViewHolder> {

    private Context context;
    private List<Group> diaryList;
    private List<Group> allDiaries;
    private SelectDiariesAdapterListener listener;

    public interface SelectDiariesAdapterListener {
        void onIconClick(int position);

        void onRowClicked(int position);

        void onRowLongClicked(int position);
    }

    public SelectDiariesAdapter(Context context, List<Group> diaryList, SelectDiariesAdapterListener listener) {
        this.context = context;
        this.diaryList = diaryList;
        this.allDiaries = new ArrayList<>(diaryList);
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDiaryIcon;
        TextView tvDiaryName;
        TextView tvDiarySelected;

        ViewHolder(View view) {
            super(view);
            imgDiaryIcon = view.findViewById(R.id.imgDiaryIcon);
            tvDiaryName = view.findViewById(R.id.tvDiaryName);
            tvDiarySelected = view.findViewById(R.id.tvDiarySelected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_diaries_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Group group = diaryList.get(position);
        holder.tvDiaryName.setText(group.getGroupName());
        holder.tvDiarySelected.setSelected(group.getIsSelected());
        holder.imgDiaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIconClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRowClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onRowLongClicked(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return diaryList.size();
    }

    /** Shows the diaries whose name holds the text (any case); empty text shows them all. */
    public void filter(String text) {
        text = text.toLowerCase(Locale.getDefault());
        diaryList.clear();
        for (Group group : allDiaries) {
            if (text.length() == 0 || group.getGroupName().toLowerCase(Locale.getDefault()).contains(text)) {
                diaryList.add(group);
            }
        }
        notifyDataSetChanged();
    }
}
