// Stand-in for CameraVideoButton (com.github.iammert:CameraVideoButton, which no registry serves): a
// round capture button. A tap reports onSingleTap (when photo taking is on); a hold, past the
// long-press time, reports onStartRecord (when video recording is on) and its release onEndRecord,
// or onDurationTooShortError when released within MIN_VIDEO_DURATION. A recording that reaches the
// video duration ends by itself.
package com.iammert.library.cameravideobuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A press posts startRecord after the long-press timeout, but only when video recording is on; a
 * release or cancel before then removes it, so a short tap falls through to the photo branch
 * instead. Once recording starts, durationReached is posted for videoDuration. endRecord clears
 * recording first, so whichever of the release or the timeout comes second does nothing.
 */
public class CameraVideoButton extends View {
    public static final long MIN_VIDEO_DURATION = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean videoRecording, photoTaking;
    private long videoDuration = 10 * 1000;
    private ActionListener actionListener;
    private boolean recording;
    private long recordStart;

    private final Runnable durationReached = this::endRecord;
    private final Runnable startRecord = () -> {
        recording = true;
        recordStart = SystemClock.uptimeMillis();
        invalidate();
        if (actionListener != null) actionListener.onStartRecord();
        postDelayed(durationReached, videoDuration);
    };

    public CameraVideoButton(Context context) {
        this(context, null);
    }

    public CameraVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void enableVideoRecording(boolean enable) {
        videoRecording = enable;
    }

    public void enablePhotoTaking(boolean enable) {
        photoTaking = enable;
    }

    public void setVideoDuration(long durationMillis) {
        videoDuration = durationMillis;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (videoRecording) postDelayed(startRecord, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startRecord);
                if (recording) {
                    endRecord();
                } else if (photoTaking) {
                    if (actionListener != null) actionListener.onSingleTap();
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecord);
                if (recording) endRecord();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void endRecord() {
        if (!recording) return;
        recording = false;
        removeCallbacks(durationReached);
        invalidate();
        if (actionListener == null) return;
        if (SystemClock.uptimeMillis() - recordStart < MIN_VIDEO_DURATION) {
            actionListener.onDurationTooShortError();
        } else {
            actionListener.onEndRecord();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    public interface ActionListener {
        void onStartRecord();

        void onEndRecord();

        void onSingleTap();

        void onDurationTooShortError();
    }
}
