/*
 * Shows a fixed list of four fee installments and, when one is tapped, opens FeeReceiptActivity
 * for it. The admission number received in this activity's own intent is forwarded, and the tapped
 * installment's label is sent as the "month" extra.
 */
package com.peltavio.feesModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.R;
import com.peltavio.feesModule.adapters.FeeReceiptListingAdapter;
import com.peltavio.utils.SP;

import java.util.ArrayList;

public class FeeReceiptListingActivity extends AppCompatActivity {
    public String admissionNumber;
    public long schoolId;
    public int userTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_receipt_listing_months);
        admissionNumber = getIntent().getStringExtra("admissionNumber");
        userTypeId= SP.USER_TYPE_ID();
        schoolId= SP.SCHOOL_ID();

        // The list is final so that the click listener can read it, and list positions 0 to 3
        // match the four labels in the order they are added.
        final ArrayList<FeeReceiptView> months = new ArrayList<>();
        months.add(new FeeReceiptView("First Installment"));
        months.add(new FeeReceiptView("Second Installment"));
        months.add(new FeeReceiptView("Third Installment"));
        months.add(new FeeReceiptView("Fourth Installment"));

        FeeReceiptListingAdapter adapter = new FeeReceiptListingAdapter(this, months);
        ListView listView = findViewById(R.id.listMonths);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long id) {

                // The list position picks the label, e.g. position 1 sends "Second Installment" as
                // the month.
                String month = months.get(position).getMonth();

                Intent intent = new Intent(FeeReceiptListingActivity.this, FeeReceiptActivity.class);
                intent.putExtra("admissionNumber", admissionNumber);
                intent.putExtra("month", month);

                startActivity(intent);

            }

        });
    }
}
