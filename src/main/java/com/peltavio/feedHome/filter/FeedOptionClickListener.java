package com.peltavio.feedHome.filter;

/**
 * What the filter's option list reports to its screen: a ticked or unticked option (by its
 * position in the category's full list) and a chosen date range ("dd/MM/yyyy").
 */
public interface FeedOptionClickListener {
    void onCheckBoxStatusChange(boolean isChecked, int position);

    void dateSelected(String fromDate, String toDate);
}
