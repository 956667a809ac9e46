/*
 * Robolectric tests of the document viewer. It loads the given URL inside the Google Docs embedded
 * viewer, and its download menu item writes the file under external storage. The second test
 * blocks the target folder with a plain file, so the download fails with the generic toast and the
 * progress dialog is not left showing. It then deletes that file so a retry ends by starting a
 * chooser, and waits until no thread still runs the viewer's nested classes. Both tests clear the
 * FileProvider roots through TestServer before the viewer starts.
 */
package com.peltavio.documentViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.peltavio.R;
import com.peltavio.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest {

    @Test
    public void documentOpensInTheViewerAndDownloads() {
        String url = TestServer.start().baseUrl() + "/documents/school-calendar.pdf";
        TestServer.forgetFileProviderRoots();
        Intent intent = new Intent().putExtra("documentUrl", url);
        DocumentViewer viewer = Robolectric.buildActivity(DocumentViewer.class, intent).setup().get();
        assertEquals("http://docs.google.com/viewer?embedded=true&url=" + url,
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(viewer.getString(R.string.document_viewer), viewer.getSupportActionBar().getTitle());

        shadowOf(viewer).clickMenuItem(R.id.filedownload);
        File file = new File(Environment.getExternalStorageDirectory(), "Peltavio/Media/Documents/school-calendar.pdf");
        // The download runs off the main thread. Waiting for a non-empty file and then requiring
        // more than 100 bytes shows that real content was written, not just an empty file created.
        TestServer.waitFor(() -> file.length() > 0);
        assertTrue(file.length() > 100);
    }

    /** Whether a thread still runs the viewer's code (its download worker). */
    private static boolean aWorkerRuns() {
        // Scans the stack of every live thread for a frame in a nested or anonymous class of
        // DocumentViewer, whose names begin with the outer name followed by '$'. One such frame is
        // enough to return true.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement call : stack) {
                if (call.getClassName().startsWith(DocumentViewer.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theAdmitCardIsToldWhenItCannotBeWrittenElseMailedAndItsWorkerEnds() throws Exception {
        TestServer.forgetFileProviderRoots();
        Intent intent = new Intent().putExtra("documentUrl", TestServer.start().baseUrl() + "/documents/school-calendar.pdf");
        DocumentViewer viewer = Robolectric.buildActivity(DocumentViewer.class, intent).setup().get();
        // a file where the folder should be
        File folder = new File(Environment.getExternalStorageDirectory(), "Peltavio");
        // createNewFile returns false if the path already exists, so the assert also ensures that
        // a freshly made file is what blocks the folder.
        assertTrue(folder.createNewFile());
        viewer.downloadImage();
        TestServer.waitFor(() -> viewer.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(folder.delete());
        viewer.downloadImage();
        // peek leaves the intent queued, so the next line can still consume it and check that its
        // action is a chooser.
        TestServer.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        // The worker must end after its last job; polling aWorkerRuns until it is false catches a
        // thread left running.
        TestServer.waitFor(() -> !aWorkerRuns());
    }
}
