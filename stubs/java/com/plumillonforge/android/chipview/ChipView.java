/*
 * Stand-in for ChipView (com.plumillonforge.android.chipview, not served here): lays out the
 * chips of its ChipViewAdapter left to right in rows that wrap, and reports a tapped chip to its
 * OnChipClickListener.
 */
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltavio.R;

public class ChipView extends ViewGroup {

    private static final int DEFAULT_COLOR = 0xFFE0E0E0;
    private static final int DEFAULT_COLOR_SELECTED = 0xFFBDBDBD;

    private ChipViewAdapter adapter;
    private OnChipClickListener onChipClickListener;
    private int chipLayoutRes = R.layout.stub_chip;
    private int chipTextSize;
    private int chipCornerRadius = 16;
    private final int spacing;
    private int widestRow;

    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(4);
    }

    public void setAdapter(ChipViewAdapter adapter) {
        this.adapter = adapter;
        adapter.setChipView(this);
        refresh();
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        onChipClickListener = listener;
    }

    /** Text size of the chips, in sp. */
    public void setChipTextSize(int size) {
        chipTextSize = size;
        refresh();
    }

    public void setChipLayoutRes(int layoutRes) {
        chipLayoutRes = layoutRes;
        refresh();
    }

    /** Corner radius of the chips' default background, in dp. */
    public void setChipCornerRadius(int radius) {
        chipCornerRadius = radius;
        refresh();
    }

    /** Rebuilds one view per chip of the adapter. */
    void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.count(); i++) {
            final Chip chip = adapter.getChip(i);
            int layoutRes = adapter.getLayoutRes(i) != 0 ? adapter.getLayoutRes(i) : chipLayoutRes;
            View view = inflater.inflate(layoutRes, this, false);

            TextView text = view.findViewById(android.R.id.text1);
            text.setText(chip.getText());
            if (chipTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, chipTextSize);
            }

            View background = view.findViewById(android.R.id.content);
            if (background == null) {
                background = view;
            }
            if (adapter.getBackgroundRes(i) != 0) {
                background.setBackgroundResource(adapter.getBackgroundRes(i));
            } else {
                int color = adapter.getBackgroundColor(i) != 0 ? adapter.getBackgroundColor(i) : DEFAULT_COLOR;
                int selected = adapter.getBackgroundColorSelected(i) != 0 ? adapter.getBackgroundColorSelected(i) : DEFAULT_COLOR_SELECTED;
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_pressed}, rounded(selected));
                states.addState(new int[]{}, rounded(color));
                background.setBackground(states);
            }

            adapter.onLayout(view, i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChipClickListener != null) {
                        onChipClickListener.onChipClick(chip);
                    }
                }
            });
            addView(view);
        }
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(chipCornerRadius));
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = placeChildren(maxWidth, false) + getPaddingTop() + getPaddingBottom();
        int width = widestRow + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the chips in rows no wider than maxWidth, laying them out if asked; returns the
     * height used and keeps the widest row's width.
     */
    private int placeChildren(int maxWidth, boolean layout) {
        widestRow = 0;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            widestRow = Math.max(widestRow, x + w);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }
}
