/*
 * Holds a diary filter's name, given once to the constructor and only read afterwards.
 */
package com.peltavio.model;

public class DiaryFilter {

    private String filterName;

    public DiaryFilter(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }
}
