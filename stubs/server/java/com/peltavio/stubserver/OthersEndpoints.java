/*
 * Part of the stand-in REST server: the Others tab's calls, the school's RFID switch, a student's
 * admission number (from the fee records, "fees") and signing a device out (table "devices").
 */
package com.peltavio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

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
            return answer("ok", true, state ? "RFID activated" : "RFID deactivated");
        });

        s.route("POST", "/api/fetch_admission_number", request -> {
            JsonObject body = request.json();
            JsonObject row = s.find("fees", "studentId", body.get("userId").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("admissionNumber", row == null ? "" : row.get("admissionNumber").getAsString());
            return answer;
        });

        s.route("POST", "/api/logout", request -> {
            JsonObject body = request.json();
            String userId = body.get("user_id").getAsString();
            String deviceId = body.has("device_id") ? body.get("device_id").getAsString() : "";
            Iterator<JsonElement> devices = s.table("devices").iterator();
            while (devices.hasNext()) {
                JsonObject device = devices.next().getAsJsonObject();
                if (device.get("userId").getAsString().equals(userId) && device.get("deviceId").getAsString().equals(deviceId)) {
                    devices.remove();
                }
            }
            return answer("isOk", true, "Logged out");
        });
    }

    private static JsonObject answer(String okName, boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty(okName, ok);
        answer.addProperty("message", message);
        return answer;
    }
}
