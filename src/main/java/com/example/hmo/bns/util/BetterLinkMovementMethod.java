/*
 * Replaces LinkMovementMethod's touch handling with its own small state machine. ACTION_DOWN on a
 * URLSpan remembers it and schedules a long-press Runnable after the system timeout; ACTION_UP on
 * the same span before that fires counts as a click; a move off the span or a cancel drops the
 * pending long press. findSpan maps each event's coordinates to a character offset to find the
 * span under the finger. The pressed span, long-press flag and Runnable are instance fields, so
 * they describe one gesture at a time.
 */
package com.example.hmo.bns.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Makes the links of a TextView clickable and long-clickable through listeners. A listener that
 * returns true has handled the gesture; otherwise a click opens the link as usual and a long click
 * goes to the TextView. Touches outside the links are left to the TextView.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {

    public interface OnLinkClickListener {
        boolean onClick(TextView textView, String url);
    }

    public interface OnLinkLongClickListener {
        boolean onLongClick(TextView textView, String url);
    }

    private OnLinkClickListener onLinkClickListener;
    private OnLinkLongClickListener onLinkLongClickListener;
    /**
     * Span under the finger at ACTION_DOWN; null when no link was pressed.
     */
    private URLSpan pressedSpan;
    /**
     * Set once the long-press Runnable has run, so the following UP does not also count as a
     * click.
     */
    private boolean longPressed;
    private Runnable longPress;

    /**
     * Adds the links of the given Linkify kinds to the text view and makes it use a new instance.
     */
    public static BetterLinkMovementMethod linkify(int linkifyMask, TextView textView) {
        BetterLinkMovementMethod movementMethod = new BetterLinkMovementMethod();
        // Links are added before the movement method is set, so the first touch already finds
        // them.
        Linkify.addLinks(textView, linkifyMask);
        textView.setMovementMethod(movementMethod);
        return movementMethod;
    }

    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener listener) {
        onLinkClickListener = listener;
        return this;
    }

    public BetterLinkMovementMethod setOnLinkLongClickListener(OnLinkLongClickListener listener) {
        onLinkLongClickListener = listener;
        return this;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        final URLSpan span = findSpan(widget, buffer, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every DOWN starts a new gesture and resets both fields, even when no link is
                // under the finger.
                pressedSpan = span;
                longPressed = false;
                // Returning false leaves a touch off any link to the TextView.
                if (span == null) return false;
                // Captures the pressed span and the view; with no long-click listener, or one that
                // returns false, the TextView's own long click runs.
                longPress = () -> {
                    longPressed = true;
                    widget.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    if (onLinkLongClickListener == null || !onLinkLongClickListener.onLongClick(widget, span.getURL()))
                        widget.performLongClick();
                };
                // Fires after the system long-press timeout unless an UP, a move off the span or a
                // cancel removes it first.
                widget.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                widget.removeCallbacks(longPress);
                boolean pressed = pressedSpan != null;
                // A click needs the UP on the very span pressed at DOWN and no long press in
                // between; lifting over another link does nothing.
                if (pressed && span == pressedSpan && !longPressed) {
                    if (onLinkClickListener == null || !onLinkClickListener.onClick(widget, span.getURL()))
                        span.onClick(widget);
                }
                pressedSpan = null;
                // Consumes the UP only when the gesture began on a link.
                return pressed;
            case MotionEvent.ACTION_MOVE:
                // Leaving the pressed span cancels the long press, and coming back does not
                // schedule it again.
                if (span != pressedSpan) widget.removeCallbacks(longPress);
                return pressedSpan != null;
            default:
                // Covers ACTION_CANCEL and any other action: the gesture is abandoned.
                widget.removeCallbacks(longPress);
                pressedSpan = null;
                return false;
        }
    }

    private static URLSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) return null;
        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Touches past either end of a line's text find no span, so blank space beside a short
        // line holding a link does not open it.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return null;
        int offset = layout.getOffsetForHorizontal(line, x);
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        // Where links overlap, the first span returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
