package com.selsabex.treeapp.Story;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;

/**
 * The segmented bar at the top of a story viewer: one segment per story, filled one after another
 * over each story's duration. When a segment fills, the next one starts and the listener gets
 * onNext; after the last one it gets onComplete. skip fills the current segment at once, reverse
 * goes back one segment (or restarts the first) and calls onPrev.
 */
public class StoriesProgressView extends View {

    private static final long DEFAULT_DURATION = 2000;
    private static final float GAP_DP = 4;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;

    private long[] durations = new long[0];
    private int current = -1;
    private float progress = 0f;
    private boolean complete = false;
    private ValueAnimator animator;
    private StoriesListener storiesListener;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.argb(100, 255, 255, 255));
        progressPaint.setColor(Color.WHITE);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * count segments of DEFAULT_DURATION ms each. Stops any running progress.
     */
    public void setStoriesCount(int count) {
        long[] defaults = new long[count];
        Arrays.fill(defaults, DEFAULT_DURATION);
        setDurations(defaults);
    }

    /**
     * One segment per entry, lasting that many ms. Stops any running progress.
     */
    public void setStoriesCountWithDurations(long[] storyDurations) {
        setDurations(storyDurations.clone());
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        if (durations.length > 0) {
            startSegment(0);
        }
    }

    public void skip() {
        if (current < 0 || complete) {
            return;
        }
        next();
    }

    public void reverse() {
        if (current < 0 || complete) {
            return;
        }
        startSegment(Math.max(current - 1, 0));
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    /**
     * Stops the progress without calling the listener. Call it when the screen goes away.
     */
    public void destroy() {
        stopAnimator();
    }

    private void setDurations(long[] storyDurations) {
        stopAnimator();
        durations = storyDurations;
        current = -1;
        progress = 0f;
        complete = false;
        invalidate();
    }

    private void startSegment(int index) {
        stopAnimator();
        current = index;
        progress = 0f;
        invalidate();
        ValueAnimator segment = ValueAnimator.ofFloat(0f, 1f);
        segment.setDuration(durations[index]);
        segment.setInterpolator(new LinearInterpolator());
        segment.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        segment.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    next();
                }
            }
        });
        animator = segment;
        segment.start();
    }

    /**
     * The next segment is started before onNext, so what the listener does (for example pause)
     * applies to it.
     */
    private void next() {
        if (current + 1 < durations.length) {
            startSegment(current + 1);
            if (storiesListener != null) {
                storiesListener.onNext();
            }
        } else {
            stopAnimator();
            complete = true;
            progress = 1f;
            invalidate();
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = durations.length;
        if (count == 0) {
            return;
        }
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (count - 1)) / count;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (width + gap);
            canvas.drawRoundRect(left, top, left + width, bottom, radius, radius, backgroundPaint);
            float filled = i < current ? 1f : i == current ? progress : 0f;
            if (filled > 0f) {
                canvas.drawRoundRect(left, top, left + width * filled, bottom, radius, radius, progressPaint);
            }
        }
    }

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }
}
