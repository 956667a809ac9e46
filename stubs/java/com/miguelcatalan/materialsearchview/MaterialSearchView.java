/*
 * Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview, not served here): a
 * search bar laid over the toolbar. A menu item opens it; it reports each change of the typed
 * query and its submit to an OnQueryTextListener, its opening and closing to a
 * SearchViewListener; closing clears the query.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltavio.R;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private EditText etSearch;
    private View btnClear;
    private boolean searchOpen;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.stub_search_view, this, true);
        etSearch = findViewById(R.id.stub_search_text);
        btnClear = findViewById(R.id.stub_search_clear);
        setVisibility(GONE);

        findViewById(R.id.stub_search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A submit the listener does not handle just puts the keyboard away.
                if (onQueryTextListener == null
                        || !onQueryTextListener.onQueryTextSubmit(etSearch.getText().toString())) {
                    hideKeyboard(etSearch);
                }
                return true;
            }
        });
    }

    /** This stand-in has no voice input: the query is always typed. */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
        // Below Android 10 this stub leaves the cursor unchanged; the library sets the cursor
        // drawable on older versions too, through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            etSearch.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /** Choosing the item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    private void showSearch() {
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        // The bar appears at once in this stub, while the library's showSearch animates the reveal
        // by default.
        setVisibility(VISIBLE);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    /** Clears the query (listeners hear the change to ""), hides the bar and the keyboard. */
    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        etSearch.setText("");
        hideKeyboard(etSearch);
        etSearch.clearFocus();
        searchOpen = false;
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
