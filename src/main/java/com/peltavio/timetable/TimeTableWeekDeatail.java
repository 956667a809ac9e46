/*
 * Mirrors the timetable reply as Gson reads it: an ok flag and a message beside a responseObject.
 * That object holds two lists: the periods, each with a name and start and end times, and the
 * days, each with a name and its subjects. PeriodsAdapter draws the period list, and
 * TimeTableViewPagerAdapter draws the day list, one page per day.
 */
package com.peltavio.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeTableWeekDeatail {

    @SerializedName("ok")
    @Expose
    private boolean ok;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("responseObject")
    @Expose
    private ResponseObject responseObject;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    /**
     * Static nested classes can be built by Gson without an enclosing TimeTableWeekDeatail, which
     * an inner class would need.
     */
    public static class ResponseObject {
        @SerializedName("periodDetailsList")
        @Expose
        private List<PeriodDetail> periodDetailsList;
        @SerializedName("listOfDays")
        @Expose
        private List<DayDetail> listOfDays;

        public List<PeriodDetail> getPeriodDetailsList() {
            return periodDetailsList;
        }

        public List<DayDetail> getListOfDays() {
            return listOfDays;
        }
    }

    /**
     * Start and end times stay strings exactly as sent; the shown code only joins them for display
     * and never parses them.
     */
    public static class PeriodDetail {
        @SerializedName("periodName")
        @Expose
        private String periodName;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;

        public String getPeriodName() {
            return periodName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * Each day's subjectList is handed whole to SubjectsAdapter for that day's page; a null list
     * is passed through as it is.
     */
    public static class DayDetail {
        @SerializedName("dayName")
        @Expose
        private String dayName;
        @SerializedName("subjectList")
        @Expose
        private List<SubjectDetail> subjectList;

        public String getDayName() {
            return dayName;
        }

        public List<SubjectDetail> getSubjectList() {
            return subjectList;
        }
    }
}
