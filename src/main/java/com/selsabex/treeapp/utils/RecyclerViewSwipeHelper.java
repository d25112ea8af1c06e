/*
 * Keeps at most one row open at a time: swipedPos holds its position (−1 for none) and buttons
 * holds that row's buttons. onChildDraw asks instantiateUnderlayButton for a row's buttons the
 * first time it slides left, caches them in buttonsBuffer, limits the slide to their total width
 * and paints them under the row. onSwiped then moves the swiped row's list into buttons. A touch
 * listener on the RecyclerView, active only while a row is open, feeds a GestureDetector whose
 * single tap is tested against each button's last drawn rectangle, after which the row closes.
 */
package com.selsabex.treeapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swiping a row to the left slides it aside and shows the buttons that
 * instantiateUnderlayButton adds for it, drawn under the row. Tapping a button calls its listener
 * with the row's position; tapping anywhere else closes the row again. The caller attaches this
 * callback with new ItemTouchHelper(helper).attachToRecyclerView(recyclerView).
 */
public abstract class RecyclerViewSwipeHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Width of one button in dp; converted to pixels once in the constructor, so every button in a
     * row is equally wide.
     */
    private static final int BUTTON_WIDTH_DP = 80;

    private final Context context;
    private final RecyclerView recyclerView;
    private final float buttonWidth;
    private final GestureDetector gestureDetector;
    /**
     * Buttons of the rows being swiped, by position, until one is swiped open.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    private List<UnderlayButton> buttons = new ArrayList<>();
    private int swipedPos = -1;

    public RecyclerViewSwipeHelper(Context context, RecyclerView recyclerView) {
        // No drag directions and only a left swipe, so rows can be swiped left but not dragged.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.recyclerView = recyclerView;
        buttonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_WIDTH_DP,
                context.getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (UnderlayButton button : buttons) {
                    // onClick returns true for the first button whose region holds the tap, so at
                    // most one listener runs; the row closes whether or not a button was hit.
                    if (button.onClick(e.getX(), e.getY())) {
                        break;
                    }
                }
                recoverSwipedItem();
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // With no open row the detector is not fed at all. While a row is open every event
                // reaches the detector, but only the UP that ends a single tap is intercepted, so
                // that tap doesn't also reach the row under it.
                return swipedPos >= 0 && gestureDetector.onTouchEvent(e)
                        && e.getActionMasked() == MotionEvent.ACTION_UP;
            }
        });
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * The swiped row stays open on its buttons; a row opened before it closes.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be −1 for a row no longer in the adapter; swipedPos then stays −1 and
        // no row counts as open.
        int pos = viewHolder.getAbsoluteAdapterPosition();
        if (swipedPos != pos) {
            // Closes the row opened before this one; swiping the same row again skips the redraw.
            recoverSwipedItem();
        }
        swipedPos = pos;
        List<UnderlayButton> swipedButtons = buttonsBuffer.get(pos);
        buttons = swipedButtons != null ? swipedButtons : new ArrayList<>();
        // Clearing the buffer makes rows slid during later swipes ask for fresh buttons, while the
        // open row keeps its list in buttons, which onChildDraw reuses for it.
        buttonsBuffer.clear();
    }

    /**
     * While a row moves left it slides at most the width of its buttons, which are drawn in the
     * space it leaves.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAbsoluteAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;
        // Buttons are drawn only for a known position, a swipe (not a drag) to the left and a
        // laid-out row, which keeps the division below off a zero width; otherwise the row moves
        // by dX unchanged.
        if (pos >= 0 && actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && itemView.getWidth() > 0) {
            List<UnderlayButton> rowButtons = buttonsBuffer.get(pos);
            if (rowButtons == null) {
                // The open row reuses the list held in buttons, so the buttons the tap handler
                // tests are the ones drawn; an empty list is filled once.
                rowButtons = pos == swipedPos ? buttons : new ArrayList<>();
                if (rowButtons.isEmpty()) {
                    instantiateUnderlayButton(viewHolder, rowButtons);
                }
                buttonsBuffer.put(pos, rowButtons);
            }
            // A full-width swipe uncovers exactly the buttons: a 1000 px row with 2 buttons of 200
            // px and dX −500 gives −500·2·200/1000 = −200, half of the 400 px. With no buttons the
            // row doesn't move.
            translationX = dX * rowButtons.size() * buttonWidth / itemView.getWidth();
            drawButtons(c, itemView, rowButtons, pos, translationX);
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> rowButtons, int pos, float translationX) {
        float right = itemView.getRight();
        // Splits the uncovered strip evenly; the first button in the list is drawn rightmost and
        // each later one to its left.
        float width = -translationX / rowButtons.size();
        for (UnderlayButton button : rowButtons) {
            float left = right - width;
            button.onDraw(context, c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    /**
     * Closes the open row by redrawing it.
     */
    private void recoverSwipedItem() {
        // Setting −1 afterwards also turns off the touch listener's interception until a row is
        // swiped open again.
        if (swipedPos >= 0 && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(swipedPos);
        }
        swipedPos = -1;
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * A button under a swiped row: its colour filled, its icon and text on it in white.
     */
    public static class UnderlayButton {
        private final String text;
        private final int imageResId;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        /**
         * Position and region come from the last draw, so a tap can only hit a button after it has
         * been drawn.
         */
        private int pos;
        private RectF clickRegion;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                // Passes the position the button was last drawn for, not the one it was created
                // for.
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        void onDraw(Context context, Canvas c, RectF rect, int pos) {
            // A new Paint each draw: it fills the button colour first, then is reused in white for
            // the text.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            c.drawRect(rect, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    context.getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            // Centres the text: ascent is negative, so subtracting half of descent plus ascent
            // moves the baseline below the centre line.
            float textY = rect.centerY() - (paint.descent() + paint.ascent()) / 2;

            // An id of 0 means no icon; then only the text is drawn, centred vertically.
            Drawable icon = imageResId != 0 ? ContextCompat.getDrawable(context, imageResId) : null;
            if (icon != null) {
                int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        context.getResources().getDisplayMetrics()));
                int left = Math.round(rect.centerX() - size / 2f);
                // A 24 dp icon sits with its bottom on the centre line, and the text's top is
                // placed at that bottom, so icon and label stack around the middle.
                int top = Math.round(rect.centerY() - size);
                // mutate keeps the white tint from reaching other drawables loaded from the same
                // resource.
                icon = icon.mutate();
                icon.setBounds(left, top, left + size, top + size);
                icon.setTint(Color.WHITE);
                icon.draw(c);
                textY = top + size - paint.ascent();
            }
            c.drawText(text, rect.centerX(), textY, paint);

            // Stored after drawing, so the tap handler tests the rectangle actually shown.
            clickRegion = rect;
            this.pos = pos;
        }
    }
}
