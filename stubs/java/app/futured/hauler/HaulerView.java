// Stand-in for HaulerView (app.futured.hauler, which no registry serves): a layout whose content
// can be dragged up or down; let go beyond a quarter of its height, it tells the listener the
// direction of the drag, otherwise it slides back.
package app.futured.hauler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class HaulerView extends FrameLayout {
    private final int touchSlop;
    private OnDragDismissedListener listener;
    private float downY;
    private boolean dragging;

    public HaulerView(Context context) {
        this(context, null);
    }

    public HaulerView(Context context, AttributeSet attrs) {
        // This stub passes the XML attributes only to FrameLayout and reads none of the library's
        // own drag attributes, so the dismiss point is always a quarter of the view's height and
        // both drag directions are always on.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragDismissedListener(OnDragDismissedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawY() - downY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float dragged = getTranslationY();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dragged) > getHeight() / 4f && listener != null) {
                    listener.onDismissed(dragged > 0 ? DragDirection.DOWN : DragDirection.UP);
                } else {
                    animate().translationY(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public enum DragDirection {
        UP, DOWN
    }

    public interface OnDragDismissedListener {
        void onDismissed(DragDirection dragDirection);
    }
}
