package com.peltavio.feesModule.listeners;

/**
 * Told by AdminFeeDetails when a student row is tapped.
 */
public interface OnAdminFeeDetailsRowClicked {
    void onRowClicked(int groupPosition, int childPosition);
}
