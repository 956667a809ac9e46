/*
 * Part of the stand-in REST server: one request, with its query, form fields, JSON body and
 * multipart parts parsed.
 */
package com.peltavio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {

    public final String method;
    public final String path;
    public final byte[] body;
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();
    private final String contentType;

    Request(String method, URI uri, String contentType, byte[] body) throws UnsupportedEncodingException {
        this.method = method;
        this.path = uri.getPath();
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        parseForm(uri.getRawQuery());
        if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (this.contentType.startsWith("multipart/form-data")) {
            parseMultipart(this.contentType.substring(this.contentType.indexOf("boundary=") + 9));
        }
    }

    /** A query, form or text multipart field, or null. */
    public String form(String name) {
        return fields.get(name);
    }

    /** The form field as a long, or the JSON body's field of that name. */
    public long number(String name) {
        String value = form(name);
        if (value == null && json().has(name)) {
            value = json().get(name).getAsString();
        }
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
    }

    public JsonObject json() {
        if (!contentType.startsWith("application/json") || body.length == 0) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The uploaded files by part name. */
    public Map<String, byte[]> files() {
        return files;
    }

    public String fileName(String part) {
        return fileNames.get(part);
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else if (name != null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
