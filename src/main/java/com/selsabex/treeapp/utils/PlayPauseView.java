/*
 * Draws a half-transparent black disc with a white icon sized from the view's smaller half-side,
 * and fades the whole view in or out. setState stores the state and invalidates, so onDraw picks
 * the icon on the next frame; any value other than 1 draws the play triangle.
 */
package com.selsabex.treeapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round play/pause button drawn in code. State 1 (playing) shows the pause bars, state 2
 * (paused) shows the play triangle. fadeIn and fadeOut only change its opacity, so a faded-out
 * button still takes taps.
 */
public class PlayPauseView extends View {

    private static final int STATE_PLAYING = 1;
    private static final long FADE_DURATION = 200;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts at 2, so a new view shows the play triangle until setState(1) is called.
     */
    private int state = 2;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.argb(128, 0, 0, 0));
        iconPaint.setColor(Color.WHITE);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void fadeIn() {
        // Cancelling first stops a fade still running, so quick fadeIn and fadeOut calls don't
        // overlap; the new fade starts from the current alpha.
        animate().cancel();
        animate().alpha(1f).setDuration(FADE_DURATION).start();
    }

    public void fadeOut() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side keeps the disc inside a non-square view: a 200 by 120 view gives
        // cx 100, cy 60, radius 60 and an icon half-height (size) of 27.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        float size = radius * 0.45f;
        if (state == STATE_PLAYING) {
            float barWidth = size * 0.6f;
            // Each bar is 0.6·size wide with its outer edge 0.8·size from the centre, leaving a
            // 0.4·size gap between the bars.
            canvas.drawRect(cx - size * 0.8f, cy - size, cx - size * 0.8f + barWidth, cy + size, iconPaint);
            canvas.drawRect(cx + size * 0.8f - barWidth, cy - size, cx + size * 0.8f, cy + size, iconPaint);
        } else {
            // The one Path is reused, so it is reset each draw; the tip sits at cx + size and the
            // base at cx − 0.7·size.
            path.reset();
            path.moveTo(cx - size * 0.7f, cy - size);
            path.lineTo(cx + size, cy);
            path.lineTo(cx - size * 0.7f, cy + size);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
