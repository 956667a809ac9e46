package com.peltavio.documentViewer;

import static org.junit.Assert.assertEquals;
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
        TestServer.waitFor(() -> file.length() > 0);
        assertTrue(file.length() > 100);
    }
}
