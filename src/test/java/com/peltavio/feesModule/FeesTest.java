/*
 * Robolectric tests drive the fee screens end to end: an admin marks due fees and saves them, a
 * parent opens a child's due fees as a web page, and an installment receipt is shown and
 * downloaded. Each test signs in through TestServer or starts it, builds an activity, clicks its
 * views and then waits for asynchronous results with TestServer.waitFor. It then checks views,
 * started intents, toasts, notifications or the records the server holds. The helpers find
 * ExpandableListView rows by the text of one child view, expand class-section headers, and read
 * the next started intent so a test can rebuild the launched screen from it.
 */
package com.peltavio.feesModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.feesModule.activities.FeeReceiptActivity;
import com.peltavio.feesModule.activities.FeeReceiptLikeWebActivity;
import com.peltavio.feesModule.activities.FeeReceiptListingActivity;
import com.peltavio.feesModule.activities.TabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    /** The row whose view of that id shows the text, once the list shows it. */
    private static View row(ExpandableListView list, int id, String text) {
        // Only the rows laid out right now are scanned, so a row in a collapsed group is not
        // found; null is returned, which callers keep polling on.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id, such as a group header when a name is sought, give
            // null and are skipped; contentEquals compares the shown CharSequence as it is.
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View row(ExpandableListView list, String name) {
        // Student rows carry their name in tvName, so this is the lookup used for a student.
        return row(list, R.id.tvName, name);
    }

    /** Opens a class section by tapping its header. */
    private static void open(ExpandableListView list, String classSection) {
        // Headers exist only once the adapter has loaded, so clicking without this wait would
        // dereference a null row.
        TestServer.waitFor(() -> row(list, R.id.tvClassSectionName, classSection) != null);
        // Expanding the group adds its student rows as list children, and only then can row(list,
        // name) find them.
        row(list, R.id.tvClassSectionName, classSection).performClick();
    }

    private static JsonObject fee(String studentId) {
        // Reads back the fee record the server holds for that studentId, so the assertions check
        // what the app actually saved.
        return TestServer.server().find("fees", "studentId", studentId);
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the next one or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adminMarksOneStudentPaidAndAnotherRemindedAndTheServerKeepsBoth() {
        TestServer.signIn("admin1", "admin123");
        TabHostActivity fees = Robolectric.setupActivity(TabHostActivity.class);
        ExpandableListView due = fees.findViewById(R.id.elDueFees);
        TestServer.waitFor(() -> due.getExpandableListAdapter() != null);
        // The admin sees two class sections; both are expanded because the two students sit in
        // different sections.
        assertEquals(2, due.getExpandableListAdapter().getGroupCount());
        open(due, "I - A");
        open(due, "II - B");
        TestServer.waitFor(() -> row(due, "Neha Singh") != null);

        // The paid and remind buttons only mark rows; nothing reaches the server until the submit
        // button is clicked.
        row(due, "Neha Singh").findViewById(R.id.tvPaidRoundButton).performClick();
        TestServer.waitFor(() -> row(due, "Ravi Kumar") != null);
        row(due, "Ravi Kumar").findViewById(R.id.tvRemindRoundButton).performClick();
        fees.findViewById(R.id.btnSubmitFees).performClick();

        // The saved toast marks the end of the round trip, so the server records are read only
        // after it.
        TestServer.waitFor(() -> fees.getString(R.string.fee_status_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Marking paid has to cover every installment of student 1005, not just the first one.
        for (JsonElement installment : fee("1005").getAsJsonArray("installments")) {
            assertTrue(installment.getAsJsonObject().get("paid").getAsBoolean());
        }
        assertTrue(fee("1002").get("reminded").getAsBoolean());
        // After saving, the paid-fees list shows one class section.
        assertEquals(1, ((ExpandableListView) fees.findViewById(R.id.elPaidFees)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void parentOpensTheChildsDueFeesAsAPage() {
        TestServer.signIn("parent1", "parent123");
        TabHostActivity fees = Robolectric.setupActivity(TabHostActivity.class);
        // A parent cannot submit fee changes, so the submit button is hidden.
        assertEquals(View.GONE, fees.findViewById(R.id.btnSubmitFees).getVisibility());
        ExpandableListView due = fees.findViewById(R.id.elDueFees);
        TestServer.waitFor(() -> due.getExpandableListAdapter() != null);
        // A parent sees only one class section, the child's.
        assertEquals(1, due.getExpandableListAdapter().getGroupCount());
        open(due, "I - A");
        TestServer.waitFor(() -> row(due, "Ravi Kumar") != null);
        // Tapping the row itself, not a round button, opens the due-fee page.
        row(due, "Ravi Kumar").performClick();

        Intent intent = started(fees);
        assertEquals(FeeReceiptLikeWebActivity.class.getName(), intent.getComponent().getClassName());
        // Passing the captured intent carries its extras into the receipt screen.
        FeeReceiptLikeWebActivity receipt = Robolectric.buildActivity(FeeReceiptLikeWebActivity.class, intent).setup().get();
        WebView page = receipt.findViewById(R.id.webViewReceipt);
        // The page is loaded as data with a base URL after a server call, so the test waits until
        // some data has been loaded.
        TestServer.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The HTML is the failure message, so a failing check shows the page it got.
        assertTrue(html, html.contains("Fees Due") && html.contains("Ravi Kumar") && html.contains("Second Installment"));
    }

    @Test
    public void installmentReceiptOpensAndDownloadsWithItsNotification() throws Exception {
        // No sign-in is done here; the listing works from the admissionNumber extra alone.
        TestServer.start();
        TestServer.forgetFileProviderRoots();
        Intent listing = new Intent().putExtra("admissionNumber", "ADM1005");
        FeeReceiptListingActivity months = Robolectric.buildActivity(FeeReceiptListingActivity.class, listing).setup().get();
        ListView list = months.findViewById(R.id.listMonths);
        // Item 0 is the first installment, which gives First_Installment in the receipt URL and
        // the file name.
        shadowOf(list).performItemClick(0);

        Intent intent = started(months);
        assertEquals(FeeReceiptActivity.class.getName(), intent.getComponent().getClassName());
        FeeReceiptActivity receipt = Robolectric.buildActivity(FeeReceiptActivity.class, intent).setup().get();
        String base = TestServer.server().baseUrl() + "/fees/receipts/ADM1005/First_Installment";
        // The receipt screen loads the installment's HTML page by URL, built from the server base,
        // the admission number and the installment name.
        assertEquals(base + ".html", shadowOf((WebView) receipt.findViewById(R.id.webViewFeeReceipt)).getLastLoadedUrl());

        shadowOf(receipt).clickMenuItem(R.id.filedownload);
        File file = new File(Environment.getExternalStorageDirectory(), "Peltavio/Media/Documents/First_Installment.pdf");
        NotificationManager notifications = (NotificationManager) receipt.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 with the download-complete title marks the end of the download; the null
        // check comes first so shadowOf never gets null.
        TestServer.waitFor(() -> shadowOf(notifications).getNotification(1) != null && receipt.getString(R.string.download_complete)
                .equals(shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle()));
        // ISO-8859-1 maps each byte to one char, so the binary file decodes without error and its
        // first four bytes can be compared with %PDF.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
