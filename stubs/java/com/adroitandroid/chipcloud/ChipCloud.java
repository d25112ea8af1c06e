// Stand-in for ChipCloud (com.adroitandroid:chipcloud, which no registry serves): shows the labels as
// rounded chips in rows that wrap; a tap selects a chip and deselects the one selected before (a
// tap on the selected chip deselects it), and the listener is told the indexes. Configure sets it
// up.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChipCloud extends ViewGroup {
    private Configure config;
    private int selected = -1;

    public ChipCloud(Context context) {
        this(context, null);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setChips(Configure config) {
        this.config = config;
        selected = -1;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < config.labels.length; i++) {
            TextView chip = new TextView(getContext());
            chip.setText(config.labels[i]);
            chip.setAllCaps(config.allCaps);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            chip.setTypeface(config.typeface);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
            final int index = i;
            chip.setOnClickListener(v -> onChipClick(index));
            addView(chip);
            paint(i, false);
        }
    }

    private void onChipClick(int index) {
        int previous = selected;
        selected = previous == index ? -1 : index;
        if (previous != -1) {
            paint(previous, false);
            if (config.chipListener != null) config.chipListener.chipDeselected(previous);
        }
        if (selected != -1) {
            paint(selected, true);
            if (config.chipListener != null) config.chipListener.chipSelected(selected);
        }
    }

    private void paint(int index, boolean isSelected) {
        TextView chip = (TextView) getChildAt(index);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(isSelected ? config.selectedColor : config.deselectedColor);
        chip.setBackground(background);
        chip.setTextColor(isSelected ? config.selectedFontColor : config.deselectedFontColor);
        chip.setSelected(isSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + config.verticalSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            x += config.minHorizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + config.verticalSpacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + config.minHorizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /** The one selection mode the app uses: one chip at a time. */
    public enum Mode {
        SINGLE
    }

    public static class Configure {
        private ChipCloud chipCloud;
        private int selectedColor, selectedFontColor, deselectedColor, deselectedFontColor;
        private String[] labels = new String[0];
        private boolean allCaps;
        private int textSize, verticalSpacing, minHorizontalSpacing;
        private Typeface typeface;
        private ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure selectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Configure selectedFontColor(int selectedFontColor) {
            this.selectedFontColor = selectedFontColor;
            return this;
        }

        public Configure deselectedColor(int deselectedColor) {
            this.deselectedColor = deselectedColor;
            return this;
        }

        public Configure deselectedFontColor(int deselectedFontColor) {
            this.deselectedFontColor = deselectedFontColor;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        /**
         * This stub ignores the mode: every cloud keeps at most one chip selected, and a second
         * tap on the selected chip clears it. In the ChipCloud library, the mode passed here
         * decides how chips are selected, for example letting several chips be selected at once.
         */
        public Configure mode(Mode mode) {
            return this;
        }

        public Configure allCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public Configure textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Configure verticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        public Configure typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Configure minHorizontalSpacing(int minHorizontalSpacing) {
            this.minHorizontalSpacing = minHorizontalSpacing;
            return this;
        }

        public Configure chipListener(ChipListener chipListener) {
            this.chipListener = chipListener;
            return this;
        }

        public void build() {
            chipCloud.setChips(this);
        }
    }
}
