/*
 * Tracks each watcher passed through addTextChangedListener in its own list and drops it there on
 * removal, so clearTextChangedListeners can detach every recorded watcher from the base view at
 * once.
 */
package com.peltavio.utils;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that remembers the TextWatchers added to it, so that a recycled row can drop them
 * all with clearTextChangedListeners().
 */
public class ExtendedEditText extends AppCompatEditText {

    /**
     * Null until the first watcher is added. A watcher added twice is listed twice, and each
     * remove drops only one entry.
     */
    private List<TextWatcher> textWatchers;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (textWatchers != null) {
            textWatchers.remove(watcher);
        }
        // The base removal runs even for a watcher that was never recorded.
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (textWatchers != null) {
            for (TextWatcher watcher : textWatchers) {
                // Calls super, not this class's override, because the override would also remove
                // from textWatchers while the loop walks it, and that throws
                // ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            // Emptied only after the loop, so the list is ready for the row's next binding.
            textWatchers.clear();
        }
    }
}
