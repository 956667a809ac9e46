package com.peltavio.customDialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text size shrinks to fit its width (see AutoFitEditTextUtil).
 */
public class AutoFitEditText extends AppCompatEditText {

    private int minTextSize;

    public AutoFitEditText(Context context) {
        super(context);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes are not cached here: each change of the text is measured anew. */
    public void setEnableSizeCache(boolean enableSizeCache) {
    }

    /** The smallest text size (px) the text may shrink to. */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public int getMinTextSize() {
        return minTextSize;
    }
}
