/*
 * Installs a text watcher that, after each edit, picks the largest whole-sp size from 18sp
 * downward at which the text, measured as one line, fits the field's inner width times its line
 * limit, and applies it. Each edit starts again at 18sp, so text that gets shorter grows back.
 */
package com.peltavio.customDialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

/**
 * Shrinks an AutoFitEditText's text as it grows, so a long title stays on view.
 */
public class AutoFitEditTextUtil {

    private static final float MAX_SIZE_SP = 18f;
    private static final float MIN_SIZE_SP = 12f;

    public static void setNormalization(Activity activity, View rootView, final AutoFitEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                float size = MAX_SIZE_SP;
                // The view's minimum is in pixels, so dividing by scaledDensity turns it into sp;
                // when no minimum is set, 12sp is the floor.
                float minSize = editText.getMinTextSize() > 0
                        ? editText.getMinTextSize() / editText.getResources().getDisplayMetrics().scaledDensity : MIN_SIZE_SP;
                // Before layout the width is 0, so the loop is skipped and 18sp is applied. For
                // example, a 300px inner width with 2 lines gives a 600px budget.
                float width = (editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight()) * Math.max(1, editText.getMaxLines());
                while (width > 0 && size > minSize) {
                    editText.getPaint().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, editText.getResources().getDisplayMetrics()));
                    if (editText.getPaint().measureText(s.toString()) <= width) {
                        break;
                    }
                    size--;
                }
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        });
    }
}
