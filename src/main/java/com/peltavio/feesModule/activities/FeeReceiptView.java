/*
 * Holds one installment label, fixed at construction, which the listing adapter shows as text.
 */
package com.peltavio.feesModule.activities;

/**
 * One installment row of FeeReceiptListingActivity.
 */
public class FeeReceiptView {
    private String month;

    public FeeReceiptView(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }
}
