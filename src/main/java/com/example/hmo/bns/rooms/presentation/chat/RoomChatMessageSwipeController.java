/*
 * An ItemTouchHelper callback for the chat list. getMovementFlags allows message rows only a
 * rightward swipe and no drag. onChildDraw paints the reply icon while the finger moves, and
 * onSwiped rebinds the row and reports its position. The listener is optional and set after
 * construction; without one, a swipe still springs back but nothing else happens.
 */
package com.example.hmo.bns.rooms.presentation.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;

/**
 * Swipe to reply on the chat list: a message row swiped to the right springs back and its adapter
 * position goes to the listener, with the reply icon drawn in the space it uncovers. The header,
 * "is typing" and unknown (-1) rows do not swipe.
 */
public class RoomChatMessageSwipeController extends ItemTouchHelper.Callback {

    /**
     * Loaded once and may be null. When it is null no icon is drawn, but swiping still works.
     */
    private final Drawable replyIcon;
    private OnActionListener onActionListener;

    public RoomChatMessageSwipeController(Context context) {
        replyIcon = ContextCompat.getDrawable(context, R.drawable.ic_reply);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        if (type < 0 || type == RoomChatMessagesAdapter.INDEX_HEADER || type == RoomChatMessagesAdapter.INDEX_TYPING)
            return 0;
        // The first argument, 0, turns dragging off; RIGHT is the only swipe direction.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Reordering is never allowed, so every move is refused.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        // NO_POSITION appears when the row has left the adapter during the swipe, for example
        // after an update.
        if (position == RecyclerView.NO_POSITION) return;
        // Binding the row again puts it back in place; the swipe only starts a reply.
        viewHolder.getBindingAdapter().notifyItemChanged(position);
        // The position is within the adapter that bound the row, which is the same one rebound
        // above.
        if (onActionListener != null) onActionListener.onAction(position);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View row = viewHolder.itemView;
        if (replyIcon != null && dX > 0) {
            // The icon's height drives both the vertical centring and the limit on how far the
            // icon slides.
            int size = replyIcon.getIntrinsicHeight();
            int top = row.getTop() + (row.getHeight() - size) / 2;
            // The icon moves with half the swipe and stops at half its height. For a 48-pixel
            // icon, dX 20 puts it 10 pixels in and dX 100 puts it 24 pixels in.
            int left = row.getLeft() + Math.min((int) dX, size) / 2;
            replyIcon.setBounds(left, top, left + replyIcon.getIntrinsicWidth(), top + size);
            replyIcon.draw(c);
        }
        // The default drawing translates the row itself, after the icon has been drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public interface OnActionListener {
        void onAction(int position);
    }
}
