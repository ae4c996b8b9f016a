/*
 * Builds a swipe-to-reveal action row on a RecyclerView through ItemTouchHelper. onChildDraw
 * builds each row's buttons lazily into buttonsBuffer and paints them in the gap the row leaves as
 * it slides; onSwiped then moves the swiped row's buttons into buttons and records swipedPos. The
 * touch listener set in the constructor hands taps inside that open row to a GestureDetector,
 * whose confirmed single tap is matched against the region each button last drew, and any touch
 * outside closes the row. attachSwipe must be called after construction for any of this to happen.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Swiping a row to the left uncovers the buttons that instantiateUnderlayButton gives it, drawn
 * under the row; the row stays open until the list is touched elsewhere, and a tap on a button runs
 * its listener with the row's position.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Width in pixels given to each underlay button; a row with two buttons slides at most 400 px.
     */
    private static final int BUTTON_WIDTH = 200;
    private final RecyclerView recyclerView;
    /**
     * Buttons of the currently open row; replaced on every swipe and empty before the first.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Buttons built while drawing, keyed by adapter position, so instantiateUnderlayButton runs
     * once per row per swipe instead of on every frame; cleared in onSwiped.
     */
    private final HashMap<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    private final GestureDetector gestureDetector;
    /**
     * Adapter position of the open row, or negative when no row is open.
     */
    private int swipedPos = -1;
    /**
     * Returned by getSwipeThreshold; starts at 0.5 and is then recomputed from the button count in
     * onSwiped.
     */
    private float swipeThreshold = 0.5f;

    public SwipeHelper(Context context, RecyclerView recyclerView) {
        // No drag directions, and LEFT as the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Offers the tap to each button in turn; the first whose last drawn region
                // contains it runs, and the search stops.
                for (UnderlayButton button : buttons) {
                    if (button.onClick(e.getX(), e.getY())) break;
                }
                return true;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // With no open row the list handles touches as usual.
                if (swipedPos < 0) return false;
                // The open row may have scrolled away and have no holder; the touch then counts as
                // outside and closes it.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
                if (holder != null && e.getY() > holder.itemView.getTop() && e.getY() < holder.itemView.getBottom()) {
                    gestureDetector.onTouchEvent(e);
                } else {
                    // a touch outside the open row closes it
                    recoverSwipedItem(swipedPos);
                    swipedPos = -1;
                }
                // Always false, so the RecyclerView still receives and scrolls with every touch,
                // even one that hit a button.
                return false;
            }
        });
    }

    public void attachSwipe() {
        // Must be called once after construction; without it no swipe is detected and no buttons
        // are drawn.
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag-to-reorder is not used.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Swiping a different row first closes the one that was open.
        if (swipedPos != pos) recoverSwipedItem(swipedPos);
        swipedPos = pos;
        // Takes the buttons drawn for this row during the swipe; if none were drawn, the open row
        // has no buttons.
        buttons = buttonsBuffer.containsKey(pos) ? buttonsBuffer.get(pos) : new ArrayList<>();
        buttonsBuffer.clear();
        // With two buttons this is 0.5 * 2 * 200 = 200; with no buttons it is 0.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity, so a slower fling still completes the swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Raises the cap on the fling velocity ItemTouchHelper measures to five times the default.
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        // A row being removed or not yet bound has a negative position: storing it marks no row
        // open, and returning before super.onChildDraw leaves the row unmoved this frame.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        float translationX = dX;
        View itemView = viewHolder.itemView;
        // Buttons are drawn only while swiping leftwards; in other frames the row moves by dX
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> buffer = buttonsBuffer.get(pos);
            // First frame of this row's swipe: its buttons are built once and reused on later
            // frames.
            if (buffer == null) {
                buffer = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(pos, buffer);
            }
            // the row slides only as far as its buttons are wide
            translationX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
            float right = itemView.getRight();
            // The uncovered strip is shared equally, 200 px each in that example; with an empty
            // buffer the loop below draws nothing.
            float buttonWidth = -translationX / buffer.size();
            // Laid out right to left: the first button in the list sits at the row's right edge.
            for (UnderlayButton button : buffer) {
                float left = right - buttonWidth;
                button.onDraw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
                right = left;
            }
        }
        // Passes the scaled translation, so the row's view moves only as far as the buttons are
        // wide.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void recoverSwipedItem(int pos) {
        // Closing is done by asking the adapter to rebind the row; a negative position or a
        // missing adapter is ignored.
        if (pos > -1 && recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyItemChanged(pos);
    }

    public static class UnderlayButton {
        private final String text;
        private final Bitmap image;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        /**
         * Position and region come from the button's last onDraw; clickRegion is null until it has
         * been drawn, so an undrawn button never fires.
         */
        private int pos;
        private RectF clickRegion;

        public UnderlayButton(String text, Bitmap image, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.image = image;
            this.color = color;
            this.clickListener = clickListener;
        }

        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                // Reports the position the button was last drawn for.
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        /**
         * The button's color fills rect, with the image centred and the text under it.
         */
        public void onDraw(Canvas c, RectF rect, int pos) {
            // A new Paint each frame; the same paint draws the background and the bitmap.
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            c.drawRect(rect, p);
            float y = rect.centerY();
            if (image != null) {
                c.drawBitmap(image, rect.centerX() - image.getWidth() / 2f, y - image.getHeight() / 2f, p);
                // Moves the text below the image so they don't overlap; with no image the text
                // sits just below the centre.
                y += image.getHeight() / 2f;
            }
            if (text != null && !text.isEmpty()) {
                p.setColor(Color.WHITE);
                // Text height is a sixth of the row height, e.g. 30 px for a 180 px row.
                p.setTextSize(rect.height() / 6);
                p.setTextAlign(Paint.Align.CENTER);
                c.drawText(text, rect.centerX(), y + p.getTextSize(), p);
            }
            // Recording the drawn rectangle is what makes onClick work; it follows the latest
            // frame, so a partly open row has a narrower region.
            clickRegion = rect;
            this.pos = pos;
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }
}
