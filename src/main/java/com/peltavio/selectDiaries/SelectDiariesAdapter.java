/*
 * Each row shows the diary name, its first letter upper-cased as an icon, and the Group's
 * isSelected flag as the selected state of the icon and the row. Taps on the icon, taps on the row
 * and long presses go to the listener as adapter positions. The adapter never toggles the
 * selection itself, so callers change the Group and rebind.
 */
package com.peltavio.selectDiaries;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.databaseHelper.models.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The diary picker's flat list: each diary with its tick. Search narrows the shared list in place
 * (a full copy is kept), so positions always index the list the screen holds.
 */
public class SelectDiariesAdapter extends RecyclerView.Adapter<SelectDiariesAdapter.ViewHolder> {

    public interface SelectDiariesAdapterListener {
        void onIconClick(int position);

        void onRowClicked(int position);

        void onRowLongClicked(int position);
    }

    private Context context;
    private List<Group> diaryList;
    /**
     * A snapshot of the list at construction; filter draws only from it, so Groups added to the
     * caller's list later vanish at the next filter.
     */
    private List<Group> allDiaries;
    private SelectDiariesAdapterListener listener;

    public SelectDiariesAdapter(Context context, List<Group> diaryList, SelectDiariesAdapterListener listener) {
        this.context = context;
        this.diaryList = diaryList;
        this.allDiaries = new ArrayList<>(diaryList);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.select_diary_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Group group = diaryList.get(position);
        holder.tvDiaryName.setText(group.getGroupName());
        // A null or empty name gives an empty icon; a name such as "maths" shows "M".
        holder.tvDiaryIcon.setText(group.getGroupName() == null || group.getGroupName().isEmpty() ? "" : group.getGroupName().substring(0, 1).toUpperCase());
        // Set on every bind, whether true or false, because a recycled holder would otherwise keep
        // the previous row's state.
        holder.tvDiaryIcon.setSelected(group.getIsSelected());
        holder.itemView.setSelected(group.getIsSelected());
        holder.tvDiaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRowClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClicked(holder.getAdapterPosition());
                // Returning true consumes the long press, so the ordinary click listener does not
                // fire as well.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return diaryList.size();
    }

    /**
     * Both sides use the default locale, and the query is not trimmed, so "ma " with a trailing
     * space matches only names containing that space. An empty query restores every diary, and
     * null names never match.
     */
    public void filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        diaryList.clear();
        for (Group group : allDiaries) {
            if (query.isEmpty() || (group.getGroupName() != null && group.getGroupName().toLowerCase(Locale.getDefault()).contains(query))) {
                diaryList.add(group);
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDiaryIcon, tvDiaryName;

        ViewHolder(View itemView) {
            super(itemView);
            tvDiaryIcon = itemView.findViewById(R.id.tvDiaryIcon);
            tvDiaryName = itemView.findViewById(R.id.tvDiaryName);
        }
    }
}
