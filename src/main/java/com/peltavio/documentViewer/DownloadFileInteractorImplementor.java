package com.peltavio.documentViewer;

import com.peltavio.feesModule.documentViewer.FeeReceiptDownloadFileInteractorImplementor;

/**
 * Downloads a document to Peltavio/Media/Documents with a progress notification, then opens it:
 * the same work as the fee receipt download. The assessment fields are set by the feed's file list
 * for the file it downloads.
 */
public class DownloadFileInteractorImplementor extends FeeReceiptDownloadFileInteractorImplementor {
    public String assessmentName;
    public String assessmentCreatedTime;
    public String studentName;
}
