package com.peltavio.customDialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text size shrinks to fit its width (see AutoFitEditTextUtil).
 */
public class AutoFitEditText extends AppCompatEditText {

    public AutoFitEditText(Context context) {
        super(context);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
