package com.selsabex.treeapp.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span in the link colour, underlined only when asked. The caller supplies onClick.
 */
public abstract class MySpannable extends ClickableSpan {

    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderline);
    }
}
