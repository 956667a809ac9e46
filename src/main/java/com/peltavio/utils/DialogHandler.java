/*
 * Keeps one lazily created DialogHandler and builds a dialog with no title that holds only a
 * spinning ProgressBar.
 */
package com.peltavio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogHandler {

    private static DialogHandler instance;

    public static DialogHandler getInstance() {
        if (instance == null) {
            instance = new DialogHandler();
        }
        return instance;
    }

    /** A progress dialog that can't be cancelled; the caller shows and dismisses it. */
    public Dialog createProgress(Context context, Activity activity) {
        Dialog dialog = new Dialog(activity);
        // Dialog throws if a window feature is requested after content is set, so this comes
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back presses and outside taps leave it open.
        dialog.setCancelable(false);
        return dialog;
    }
}
