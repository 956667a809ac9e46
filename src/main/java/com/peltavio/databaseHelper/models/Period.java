package com.peltavio.databaseHelper.models;

/**
 * A period of the school day. Passed between screens as Gson JSON, so the field names are kept.
 */
public class Period {
    private int period_id;
    private String period_name;

    public Period(int period_id, String period_name) {
        this.period_id = period_id;
        this.period_name = period_name;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public String getPeriod_name() {
        return period_name;
    }
}
