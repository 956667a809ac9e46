/*
 * Shows named options as a checkbox list in a RecyclerView and lets a search string narrow the
 * list. The adapter shows the caller's list and keeps its own snapshot of every option, taken at
 * construction. Filtering rebuilds the shown list from that snapshot. Each checkbox change goes to
 * the listener with the option's index in the snapshot, not its row in the narrowed list.
 */
package com.peltavio.feedHome.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryOptionsAdapter extends RecyclerView.Adapter<CategoryOptionsAdapter.MyViewHolder> {

    private Context context;
    /**
     * Rows currently shown. This is the list passed in, not a copy, so filter() empties and
     * refills the caller's own list.
     */
    private List<Option> optionList;
    /**
     * Snapshot of all options at construction, holding the same Option objects. Its order gives
     * the stable indices reported to the listener.
     */
    private List<Option> allOptionList;
    private FeedOptionClickListener listener;


    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvOptionName;
        private AppCompatCheckBox cbOptions;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvOptionName = itemView.findViewById(R.id.tvOptionName);
            cbOptions = itemView.findViewById(R.id.cbOptions);
            // Holders are kept out of the recycle pool, so the listeners set in onBindViewHolder
            // stay with the row they were bound for.
            setIsRecyclable(false);
        }
    }

    public interface ApplyKeyEvents{

    }

    public CategoryOptionsAdapter(Context context, List<Option> optionList, FeedOptionClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.optionList = optionList;
        allOptionList = new ArrayList<>();
        allOptionList.addAll(optionList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_option_single_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvOptionName.setText(optionList.get(position).getName());
        // The checked state is restored before the new change listener is attached below, so
        // restoring it does not report a change.
        if(optionList.get(position).isSelected()){
            holder.cbOptions.setChecked(true);
        }else {
            holder.cbOptions.setChecked(false);
        }

        // Tapping the label toggles the box, so it goes through the same change listener as a
        // direct tap on the checkbox.
        holder.tvOptionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbOptions.toggle();
            }
        });

        holder.cbOptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                optionList.get(position).setSelected(!optionList.get(position).isSelected());
                // position is the row in the filtered list. The name is mapped back to a snapshot
                // index so the receiver can address its full, unfiltered list.
                listener.onCheckBoxStatusChange(isChecked, getActualPositionInList(optionList.get(position).getName()));
            }
        });
    }

    /**
     * Linear search by name. With duplicate names the first match wins, and a name that is not
     * found yields 0.
     */
    private int getActualPositionInList(String optionName){
        for(int i=0; i<allOptionList.size(); i++){
            if(allOptionList.get(i).getName().equals(optionName)){
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }


    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the caller's list; the refresh below follows at once on the same (main)
        // thread, so no layout pass sees the count and the contents disagree.
        optionList.clear();
        // An empty query restores every option in snapshot order.
        if (charText.length() == 0) {
            optionList.addAll(allOptionList);
        }
        else
        {
            for (Option option : allOptionList)
            {
                // Case-insensitive substring match in the default locale. For example, with Post,
                // Photo and Poll, "ph" keeps only Photo.
                if (option.getName().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    optionList.add(option);
                }
            }
        }
        // A full refresh is needed because both the row count and the order can change.
        notifyDataSetChanged();
    }
}
