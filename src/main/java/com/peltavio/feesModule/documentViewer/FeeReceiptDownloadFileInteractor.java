package com.peltavio.feesModule.documentViewer;

import android.content.Context;

/**
 * Downloads a fee file from a URL and opens it.
 */
public interface FeeReceiptDownloadFileInteractor {
    void download(String url, Context context);
}
