/*
 * Binds a list of profile header/value rows into a RecyclerView, each row inflated from one layout
 * and filled by position. Backgrounds alternate by position parity. A row whose header is
 * "Password" shows its value passed through AppUtils.decodeBase64, or a blank value if it is
 * empty.
 */
package com.peltavio.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.profile.model.ProfileItemDataModel;
import com.peltavio.utils.AppUtils;

import java.util.List;

public class NestedAdapter extends RecyclerView.Adapter<NestedAdapter.NestedViewHolder> {
    /**
     * The caller's list is held directly, so the item count and bound rows follow whatever that
     * list contains when the view asks.
     */
    private List<ProfileItemDataModel> mList;

    public NestedAdapter(List<ProfileItemDataModel> list) {
        this.mList = list;
    }

    @Override
    public NestedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nested_profile_item,
                parent, false);
        return new NestedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NestedViewHolder holder, int position) {
        // Even positions get the gray divider color and odd ones white, e.g. 0 gray, 1 white, 2
        // gray; both branches set a color because recycled rows keep the last one applied.
        if (position % 2 == 0)
            holder.llBackground.setBackgroundColor(ContextCompat.getColor(holder.tvHeader.getContext(),
                    R.color.app_gray_divider));
        else
            holder.llBackground.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                    R.color.white));
        holder.tvValue.setText(mList.get(position).getName());
        // The header is compared exactly and case-sensitively, and each header must be non-null
        // since equals is called on it; this overrides the raw name set just above.
        if (mList.get(position).getHeader().equals("Password")) {
            // An empty name gives a blank value without calling the decoder.
            holder.tvValue.setText(AppUtils.stringNotEmpty(mList.get(position).getName()) ?
                    AppUtils.decodeBase64(mList.get(position).getName()) : "");
        }
        holder.tvHeader.setText(mList.get(position).getHeader());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three views once per inflated row so binding does no view searches.
     */
    public class NestedViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeader, tvValue;
        LinearLayout llBackground;

        public NestedViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvValue = itemView.findViewById(R.id.tvValue);
            llBackground = itemView.findViewById(R.id.llBackground);
        }
    }
}
