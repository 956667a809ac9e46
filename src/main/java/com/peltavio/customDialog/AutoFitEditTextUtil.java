package com.peltavio.customDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AutoFitEditTextUtil {

    /** A touch anywhere on the screen outside the field ends its editing and hides the keyboard. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setNormalization(final Activity activity, View rootView, final AutoFitEditText editText) {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (editText.hasFocus()) {
                    editText.clearFocus();
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }
}
