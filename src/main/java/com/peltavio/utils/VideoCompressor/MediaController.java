package com.peltavio.utils.VideoCompressor;

import com.peltavio.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a queued post's video for upload: writes it to cachedFile in the app's cache, which
 * the upload then sends. No re-encoding is done here (no codec library is available), so the
 * bitrate and resolution asked for are not applied.
 */
public class MediaController {

    public static File cachedFile;
    private static MediaController instance;

    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public boolean convertVideo(String sourcePath, int bitrate, int resolution) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(App.getContext().getCacheDir(), "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        cachedFile = target;
        return true;
    }
}
