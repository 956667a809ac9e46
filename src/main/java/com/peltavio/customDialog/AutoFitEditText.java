package com.peltavio.customDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text shrinks, down to a minimum size, so that it fits the view's maximum height.
 */
public class AutoFitEditText extends AppCompatEditText {

    private float maxTextSize;
    private float minTextSize;
    private int maxHeight = -1;
    private boolean enableSizeCache = true;
    private float cachedSize = -1;
    private String cachedText;

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    public void setEnableSizeCache(boolean enableSizeCache) {
        this.enableSizeCache = enableSizeCache;
        cachedText = null;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        fitText();
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        if (maxHeight <= 0 || getLayout() == null || maxTextSize == 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        if (enableSizeCache && text.equals(cachedText)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, cachedSize);
            return;
        }
        float size = maxTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        while (size > minTextSize && getLineCount() * getLineHeight() > maxHeight) {
            size = Math.max(minTextSize, size - 2);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        cachedText = text;
        cachedSize = size;
    }
}
