/*
 * Gson shape of the marks filter reply: an ok flag and a responseObject holding five choice lists
 * of FilterItem. The filter screen reads the class sections, the exams, and one of subjects,
 * activities or terms through its itemsOf hook. A list missing from the JSON stays null, which
 * setChoices shows as an empty spinner.
 */
package com.peltavio.marksModule.models.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a teacher can enter marks for: class sections, subjects, exams (with full marks),
 * activities and terms.
 */
public class MarksFilterResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("responseObject")
    @Expose
    private Filters responseObject;

    /**
     * The filter screen does not read this flag; it treats a null responseObject as failure.
     */
    public boolean isOk() {
        return ok;
    }

    public Filters getResponseObject() {
        return responseObject;
    }

    public static class Filters {
        @SerializedName("classSections")
        @Expose
        private List<FilterItem> classSections;

        @SerializedName("subjects")
        @Expose
        private List<FilterItem> subjects;

        @SerializedName("exams")
        @Expose
        private List<FilterItem> exams;

        @SerializedName("activities")
        @Expose
        private List<FilterItem> activities;

        @SerializedName("terms")
        @Expose
        private List<FilterItem> terms;

        public List<FilterItem> getClassSections() {
            return classSections;
        }

        public List<FilterItem> getSubjects() {
            return subjects;
        }

        public List<FilterItem> getExams() {
            return exams;
        }

        public List<FilterItem> getActivities() {
            return activities;
        }

        public List<FilterItem> getTerms() {
            return terms;
        }
    }

    /**
     * One spinner choice. The id is sent on to marks entry, the name is shown, and fullMarks is
     * read only from exams.
     */
    public static class FilterItem {
        @SerializedName("id")
        @Expose
        private long id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("fullMarks")
        @Expose
        private String fullMarks;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullMarks() {
            return fullMarks;
        }

        /**
         * Spinner ArrayAdapters show each item's toString, so this makes the name the visible
         * text.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
