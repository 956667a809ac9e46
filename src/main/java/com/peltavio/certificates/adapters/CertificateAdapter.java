/*
 * Shows a list of certificates as RecyclerView rows, each holding only the certificate's name.
 * onCreateViewHolder inflates certificate_item with the context given to the constructor,
 * MyViewHolder finds the name view once, and onBindViewHolder fills it from the certificate at
 * that position. The list is held by reference, so changes to it appear only after a notify call,
 * and it must not be null because getItemCount reads its size.
 */
package com.peltavio.certificates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.certificates.models.Certificate;

import java.util.List;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.MyViewHolder> {
    private Context context;
    private List<Certificate> certificateList;

    public CertificateAdapter(Context context, List<Certificate> certificateList) {
        this.context = context;
        this.certificateList = certificateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: parent only supplies layout params, and the RecyclerView adds the
        // row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.certificate_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvCertificateName.setText(certificateList.get(position).getCertificateName());
    }

    @Override
    public int getItemCount() {
        return certificateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCertificateName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCertificateName = itemView.findViewById(R.id.tvCertificateName);
        }
    }
}
