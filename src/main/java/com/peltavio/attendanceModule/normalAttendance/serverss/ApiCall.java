/*
 * Sends an attendance JSON payload as a blocking HttpURLConnection POST and returns the reply body
 * as a string, whether the status is a success or an error. The finally block disconnects the
 * connection even when writing or reading throws.
 */
package com.peltavio.attendanceModule.normalAttendance.serverss;

import com.peltavio.retrofit.WebServiceURLS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls of the normal attendance screens. Blocking: call them off the main thread.
 */
public class ApiCall {

    /**
     * POSTs the attendance JSON to WebServiceURLS.uploadAttendance and returns the raw reply.
     */
    public static String uploadAttendanceData(String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(WebServiceURLS.uploadAttendance).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 30 seconds each for connecting and for reading. A timeout throws
            // SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream outputStream = connection.getOutputStream();
            // Encodes the body as UTF-8 to match the charset declared in the header.
            outputStream.write(json.getBytes(StandardCharsets.UTF_8));
            outputStream.close();
            // Codes of 400 and up read the error stream, so the caller gets the server's error
            // text instead of an exception. getErrorStream can return null, and the result is then
            // an empty string.
            InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (inputStream != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    response.write(buffer, 0, read);
                }
                inputStream.close();
            }
            // Decoded as UTF-8. JSONParser.parseAttendanceUploadResponse reads a "status" out of
            // such a reply.
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
