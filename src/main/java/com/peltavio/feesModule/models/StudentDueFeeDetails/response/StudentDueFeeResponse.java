/*
 * Holds the reply to both fee calls in PayFeesApiService: the ok flag and message, plus a nested
 * object. The nested object's two lists share the section type StudentDueFeeResponseDetails, so
 * due and paid rows are read the same way. It has getters only; Gson fills the fields.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;

import java.util.List;

/**
 * The fee lists by class section: students with fees due, and students who have paid.
 */
public class StudentDueFeeResponse {
    @SerializedName("ok")
    @Expose
    private boolean ok;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no responseObject key, so check it before reading either list.
     */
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

    public static class ResponseObject {
        @SerializedName("dueFees")
        @Expose
        private List<StudentDueFeeResponseDetails> dueFees;
        @SerializedName("paidFees")
        @Expose
        private List<StudentDueFeeResponseDetails> paidFees;

        public List<StudentDueFeeResponseDetails> getDueFees() {
            return dueFees;
        }

        public List<StudentDueFeeResponseDetails> getPaidFees() {
            return paidFees;
        }
    }
}
