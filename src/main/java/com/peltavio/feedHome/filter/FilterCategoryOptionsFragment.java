/*
 * Shows either a searchable option list or a date range for whichever category FeedFilterActivity
 * reports through onCategoryClick. A null option list selects the date case. Otherwise a fresh
 * CategoryOptionsAdapter is built over a copy of the options and given the same
 * FeedOptionClickListener, which also receives every date pick. onCategoryClick uses the views
 * found in onCreateView, so it must not run before the view exists.
 */
package com.peltavio.feedHome.filter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The options of the open filter category, searchable, each with a check box; for the Date
 * category (no options) a from and a to date.
 */
public class FilterCategoryOptionsFragment extends Fragment implements FeedFilterActivity.CategoryListener {

    /**
     * Comes from the constructor or setArgument and must be set before a date is picked, as
     * pickDate calls it directly.
     */
    private FeedOptionClickListener listener;
    private RecyclerView recyclerviewOptions;
    private EditText etSearchOption;
    private LinearLayout llDateRange;
    private TextView tvFromDate, tvToDate;
    private CategoryOptionsAdapter adapter;
    /**
     * Hold the last picked dates, so each report carries both; a date not yet picked is null.
     */
    private String fromDate, toDate;

    /**
     * Android recreates fragments through the no-argument constructor, after which setArgument is
     * the way to supply the listener.
     */
    public FilterCategoryOptionsFragment() {
    }

    public FilterCategoryOptionsFragment(FeedOptionClickListener listener) {
        this.listener = listener;
    }

    public void setArgument(FeedOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_category_options_fragment, container, false);
        recyclerviewOptions = view.findViewById(R.id.recyclerviewOptions);
        etSearchOption = view.findViewById(R.id.etSearchOption);
        llDateRange = view.findViewById(R.id.llDateRange);
        tvFromDate = view.findViewById(R.id.tvFromDate);
        tvToDate = view.findViewById(R.id.tvToDate);
        // A RecyclerView lays out nothing without a LayoutManager.
        recyclerviewOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        etSearchOption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No adapter exists until the first non-date category, so typing before that does
                // nothing.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        return view;
    }

    @Override
    public void onCategoryClick(List<Option> optionList, boolean hideCheckAllCheckBox) {
        boolean isDate = optionList == null;
        llDateRange.setVisibility(isDate ? View.VISIBLE : View.GONE);
        recyclerviewOptions.setVisibility(isDate ? View.GONE : View.VISIBLE);
        etSearchOption.setVisibility(isDate ? View.GONE : View.VISIBLE);
        // Clearing the box fires afterTextChanged, which filters the previous adapter with an
        // empty string before it is replaced, so every category opens with an empty search.
        etSearchOption.setText("");
        // In the date case the old adapter stays attached to the hidden list.
        if (!isDate) {
            // the adapter's search rewrites the list it is given, so it gets a copy
            adapter = new CategoryOptionsAdapter(getContext(), new ArrayList<>(optionList), listener);
            recyclerviewOptions.setAdapter(adapter);
        }
    }

    private void pickDate(final boolean from) {
        // The dialog opens on today's date in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1: day 5 with month index 2
                // gives "05/03/" followed by the four-digit year. Locale.US keeps the digits ASCII
                // on any device locale.
                String date = String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year);
                if (from) {
                    fromDate = date;
                    tvFromDate.setText(date);
                } else {
                    toDate = date;
                    tvToDate.setText(date);
                }
                // Fires after either pick, so the first report has null for the other date.
                listener.dateSelected(fromDate, toDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
