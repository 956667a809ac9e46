/*
 * Part of the stand-in REST server: fees. Keeps each student's installments (paid or due) and
 * the admin's remind and clear marks under "fees" in the seed; answers the due and paid lists
 * by class section, takes the admin's marks, renders receipts as HTML pages and PDF files, and
 * serves the seeded documents.
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class FeesEndpoints {

    static void register(final StubServer s) {
        s.route("GET", "/fees/studentDueFees", request -> feeLists(s, request.number("userId")));
        s.route("POST", "/fees/updateStudentFeeStatus", request -> updateFeeStatus(s, request.json()));
        s.route("GET", "/fees/receipt", request -> {
            JsonObject fee = s.find(FEES, "studentId", "" + request.number("studentId"));
            if (fee == null) {
                throw new StubServer.HttpError(404, "no fees for student " + request.number("studentId"));
            }
            boolean paid = request.number("dueOrPaid") == 2;
            long monthId = request.number("monthId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement i : fee.getAsJsonArray("installments")) {
                JsonObject installment = i.getAsJsonObject();
                if (installment.get("paid").getAsBoolean() == paid
                        && (monthId == 0 || installment.get("monthId").getAsLong() == monthId)) {
                    rows.add(installment);
                }
            }
            return html(page(s, fee, paid ? "Fee Receipt" : "Fees Due", rows));
        });
        // /fees/receipts/<admissionNumber>/<Installment_Label>.html or .pdf
        s.route("GET", "/fees/receipts/", request -> {
            String[] parts = request.path.substring("/fees/receipts/".length()).split("/");
            JsonObject fee = parts.length == 2 ? s.find(FEES, "admissionNumber", parts[0]) : null;
            int dot = parts.length == 2 ? parts[1].lastIndexOf('.') : -1;
            JsonObject installment = null;
            if (fee != null && dot > 0) {
                String label = parts[1].substring(0, dot).replace('_', ' ');
                for (JsonElement i : fee.getAsJsonArray("installments")) {
                    if (i.getAsJsonObject().get("month").getAsString().equalsIgnoreCase(label)) {
                        installment = i.getAsJsonObject();
                    }
                }
            }
            if (installment == null) {
                throw new StubServer.HttpError(404, "no such receipt: " + request.path);
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(installment);
            String title = installment.get("paid").getAsBoolean() ? "Fee Receipt" : "Fees Due";
            return parts[1].endsWith(".pdf") ? pdf(lines(s, fee, title, rows)) : html(page(s, fee, title, rows));
        });
        // /documents/<name>: a seeded document, a PDF when its name says so, else its text
        s.route("GET", "/documents/", request -> {
            JsonObject document = s.find("documents", "name", request.path.substring("/documents/".length()));
            if (document == null) {
                throw new StubServer.HttpError(404, "no such document: " + request.path);
            }
            List<String> lines = new ArrayList<>();
            lines.add(document.get("title").getAsString());
            lines.add(document.get("text").getAsString());
            return document.get("name").getAsString().endsWith(".pdf") ? pdf(lines)
                    : new StubServer.Raw("text/plain; charset=utf-8", String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        });
    }

    static final String FEES = "fees";

    /** The due and paid lists the user may see: all students for an admin, else the user's own or child's. */
    private static JsonObject feeLists(StubServer s, long userId) {
        JsonObject user = s.find("users", "userId", "" + userId);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("ok", false);
            answer.addProperty("message", "Unknown user");
            return answer;
        }
        boolean admin = user.get("userTypeId").getAsInt() == 3;
        String ownStudent = user.has("childId") ? user.get("childId").getAsString() : user.get("userId").getAsString();
        JsonArray due = new JsonArray();
        JsonArray paid = new JsonArray();
        for (JsonElement cs : s.table("classSections")) {
            JsonObject dueSection = section(cs.getAsJsonObject(), admin);
            JsonObject paidSection = section(cs.getAsJsonObject(), admin);
            for (JsonElement f : s.table(FEES)) {
                JsonObject fee = f.getAsJsonObject();
                JsonObject student = s.find("users", "userId", fee.get("studentId").getAsString());
                if (student == null || student.get("classSectionId").getAsLong() != cs.getAsJsonObject().get("classSectionId").getAsLong()
                        || !(admin || fee.get("studentId").getAsString().equals(ownStudent))) {
                    continue;
                }
                boolean allPaid = total(fee, false) == 0 && fee.getAsJsonArray("installments").size() > 0;
                JsonObject row = new JsonObject();
                row.addProperty("id", fee.get("studentId").getAsString());
                row.add("name", student.get("profileName"));
                row.add("studentRollNo", student.get("rollNumber"));
                row.addProperty("totalAmount", "" + total(fee, allPaid));
                row.addProperty("profilePic", "");
                row.addProperty("canPay", fee.getAsJsonArray("installments").size() > 0);
                row.addProperty("description", fee.getAsJsonArray("installments").size() > 0 ? "" : "No fee structure assigned");
                row.addProperty("changeable", admin);
                row.addProperty("paidStatus", allPaid);
                row.add("remindStatus", fee.get("reminded"));
                row.add("clearedStatus", fee.get("cleared"));
                add(allPaid ? paidSection : dueSection, row);
            }
            if (dueSection.getAsJsonArray("student").size() > 0) {
                due.add(dueSection);
            }
            if (paidSection.getAsJsonArray("student").size() > 0) {
                paid.add(paidSection);
            }
        }
        JsonObject lists = new JsonObject();
        lists.add("dueFees", due);
        lists.add("paidFees", paid);
        answer.addProperty("ok", true);
        answer.addProperty("message", "");
        answer.add("responseObject", lists);
        return answer;
    }

    private static JsonObject section(JsonObject classSection, boolean admin) {
        JsonObject section = new JsonObject();
        section.add("classSections", classSection.get("classSectionName"));
        section.add("student", new JsonArray());
        section.addProperty("paidStatus", true);
        section.addProperty("remindStatus", true);
        section.addProperty("clearStatus", true);
        section.addProperty("changeable", admin);
        return section;
    }

    /** Adds a student row; a section flag stays set only while every student has it. */
    private static void add(JsonObject section, JsonObject row) {
        section.getAsJsonArray("student").add(row);
        section.addProperty("paidStatus", section.get("paidStatus").getAsBoolean() && row.get("paidStatus").getAsBoolean());
        section.addProperty("remindStatus", section.get("remindStatus").getAsBoolean() && row.get("remindStatus").getAsBoolean());
        section.addProperty("clearStatus", section.get("clearStatus").getAsBoolean() && row.get("clearedStatus").getAsBoolean());
    }

    private static long total(JsonObject fee, boolean paid) {
        long sum = 0;
        for (JsonElement i : fee.getAsJsonArray("installments")) {
            if (i.getAsJsonObject().get("paid").getAsBoolean() == paid) {
                sum += i.getAsJsonObject().get("amount").getAsLong();
            }
        }
        return sum;
    }

    /**
     * The admin's marks: paid settles every installment, unmarking a settled student makes them all
     * due again; remind and clear are kept as given.
     */
    private static JsonObject updateFeeStatus(StubServer s, JsonObject body) {
        JsonObject user = s.find("users", "userId", "" + body.get("userId").getAsLong());
        if (user == null || user.get("userTypeId").getAsInt() != 3) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ok", false);
            answer.addProperty("message", "Only an admin can change fee status");
            return answer;
        }
        for (JsonElement section : body.getAsJsonArray("studentDueFeeDetails")) {
            JsonArray students = section.getAsJsonObject().getAsJsonArray("student");
            for (JsonElement st : students == null ? new JsonArray() : students) {
                JsonObject row = st.getAsJsonObject();
                JsonObject fee = s.find(FEES, "studentId", row.get("id").getAsString());
                if (fee == null) {
                    continue;
                }
                boolean settled = total(fee, false) == 0;
                boolean paid = row.get("paidStatus").getAsBoolean();
                if (paid || settled) {
                    for (JsonElement i : fee.getAsJsonArray("installments")) {
                        i.getAsJsonObject().addProperty("paid", paid);
                    }
                }
                fee.add("reminded", row.get("remindStatus"));
                fee.add("cleared", row.get("clearedStatus"));
            }
        }
        return feeLists(s, user.get("userId").getAsLong());
    }

    private static List<String> lines(StubServer s, JsonObject fee, String title, List<JsonObject> rows) {
        JsonObject student = s.find("users", "userId", fee.get("studentId").getAsString());
        JsonObject classSection = s.find("classSections", "classSectionId", student.get("classSectionId").getAsString());
        List<String> lines = new ArrayList<>();
        lines.add(s.db.getAsJsonObject("school").get("schoolName").getAsString() + " - " + title);
        lines.add("Student: " + student.get("profileName").getAsString() + ", roll " + student.get("rollNumber").getAsString()
                + ", " + classSection.get("classSectionName").getAsString() + ", admission " + fee.get("admissionNumber").getAsString());
        long sum = 0;
        for (JsonObject row : rows) {
            lines.add(row.get("month").getAsString() + " | due " + row.get("dueDate").getAsString() + " | "
                    + row.get("amount").getAsLong() + " | " + (row.get("paid").getAsBoolean() ? "Paid" : "Due"));
            sum += row.get("amount").getAsLong();
        }
        lines.add("Total: " + sum);
        return lines;
    }

    private static String page(StubServer s, JsonObject fee, String title, List<JsonObject> rows) {
        StringBuilder html = new StringBuilder("<html><body>");
        List<String> lines = lines(s, fee, title, rows);
        html.append("<h2>").append(lines.get(0)).append("</h2><p>").append(lines.get(1)).append("</p><table>");
        for (String line : lines.subList(2, lines.size())) {
            html.append("<tr><td>").append(line.replace(" | ", "</td><td>")).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static StubServer.Raw html(String page) {
        return new StubServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Raw pdf(List<String> lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        for (String line : lines) {
            document.add(new Paragraph(line));
        }
        document.close();
        return new StubServer.Raw("application/pdf", out.toByteArray());
    }
}
