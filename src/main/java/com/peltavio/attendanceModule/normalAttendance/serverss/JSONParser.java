package com.peltavio.attendanceModule.normalAttendance.serverss;

import org.json.JSONObject;

public class JSONParser {

    /**
     * Returns the "status" of an attendance upload reply: "1" when the server stored it, else
     * "0" (also for a reply that is not JSON). Never null.
     */
    public static String parseAttendanceUploadResponse(String response) {
        try {
            return new JSONObject(response).optString("status", "0");
        } catch (Exception e) {
            return "0";
        }
    }
}
