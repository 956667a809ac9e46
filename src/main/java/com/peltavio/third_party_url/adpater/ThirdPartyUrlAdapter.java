/*
 * Shows a list of ThirdPartUrlSetData entries as rows, each with its display_text and an icon that
 * Glide loads from icon_url, and reports a tapped entry back to the host. The host is found by
 * casting the constructor's context to ThirdPartyViewListener, so every row tap ends in that
 * context's thirdPartyView call with the item bound to the row.
 */
package com.peltavio.third_party_url.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltavio.R;
import com.peltavio.third_party_url.model.ThirdPartUrlSetData;

import java.util.List;

public class ThirdPartyUrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ThirdPartUrlSetData> thirdPartUrlSetData;
    private MyViewHolder myViewHolder;
    private Context context;
    private Activity activity;
    private ThirdPartyViewListener listener;

    public ThirdPartyUrlAdapter(List<ThirdPartUrlSetData> thirdPartUrlSetData, Context context, Activity activity) {
        this.thirdPartUrlSetData = thirdPartUrlSetData;
        this.context = context;
        this.activity = activity;
        // The cast makes it a precondition that the context implements ThirdPartyViewListener; any
        // other context makes the constructor throw ClassCastException.
        listener = (ThirdPartyViewListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_third_party_url_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThirdPartUrlSetData urlSetData = thirdPartUrlSetData.get(position);
        // onCreateViewHolder only ever creates MyViewHolder, so this cast holds for every holder.
        myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvRecipientName.setText(urlSetData.display_text);

        // The placeholder shows while the icon loads, and Glide ties the request to the image
        // view, so a recycled row's earlier load gives way to this one.
        Glide.with(myViewHolder.imgView)
                .load(urlSetData.icon_url)
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.profile_placeholder))
                .into(myViewHolder.imgView);

        // urlSetData is final, so the listener captures the item bound at this position; rebinding
        // the holder sets a new listener for its new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.thirdPartyView(urlSetData);
            }
        });

    }

    @Override
    public int getItemCount() {
        return thirdPartUrlSetData.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRecipientName;
        private ImageView imgView;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvRecipientName = itemView.findViewById(R.id.tvRecipientName);
            imgView = itemView.findViewById(R.id.imgView);
        }
    }

    public interface ThirdPartyViewListener {
        void thirdPartyView(ThirdPartUrlSetData urlSetData);
    }
}
