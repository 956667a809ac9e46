/*
 * Part of the stand-in REST server: the Others tab's calls, the school's RFID switch, a student's
 * admission number (from the fee records, "fees").
 */
package com.peltavio.stubserver;

import com.google.gson.JsonObject;

class OthersEndpoints {

    static void register(final StubServer s) {
        s.route("POST", "/api/update_rfid_state", request -> {
            JsonObject body = request.json();
            JsonObject school = s.db.getAsJsonObject("school");
            if (body.get("schoolId").getAsLong() != school.get("schoolId").getAsLong()) {
                throw new StubServer.HttpError(404, "no such school");
            }
            boolean state = body.get("rfidState").getAsBoolean();
            school.addProperty("rfidState", state);
            JsonObject answer = new JsonObject();
            answer.addProperty("ok", true);
            answer.addProperty("message", state ? "RFID activated" : "RFID deactivated");
            return answer;
        });

        s.route("POST", "/api/fetch_admission_number", request -> {
            JsonObject body = request.json();
            JsonObject row = s.find("fees", "studentId", body.get("userId").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("admissionNumber", row == null ? "" : row.get("admissionNumber").getAsString());
            return answer;
        });
    }
}
