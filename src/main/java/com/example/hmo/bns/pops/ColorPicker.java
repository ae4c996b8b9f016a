/*
 * Lets the user pick a color by touch and keeps it in the hsv array. setColor, getColor, drawing
 * and touch handling all share that array. onSizeChanged lays out the wheel and the bar and builds
 * the wheel's shader from the size. No listener is told when the color changes, so callers read
 * getColor when they need the value.
 */
package com.example.hmo.bns.pops;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A color wheel (hue around, saturation outwards) above a brightness bar; a touch on either moves
 * the chosen color, marked on both.
 */
public class ColorPicker extends View {

    /**
     * Holds hue in degrees, plus saturation and brightness from 0 to 1. The starting value (0, 0,
     * 1) is white.
     */
    private final float[] hsv = {0, 0, 1};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private float cx, cy, radius, barTop, barBottom;
    private boolean touchingBar;

    public ColorPicker(Context context) {
        super(context);
        // This is 16 dp in pixels. It sets the margins, the bar height (twice this value) and the
        // marker sizes.
        padding = 16 * context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(padding / 5);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is always square. Its side is the smaller of the two sizes, or the width when
        // the height is unspecified, as in a scroll view. For example, width 400 and height 300
        // give a 300 by 300 view.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barBottom = h - padding;
        barTop = barBottom - 2 * padding;
        // Example with padding 16 on a 300 square: barBottom is 284 and barTop is 252. The radius
        // is min(300, 236)/2 - 16 = 102 and cy is 118, so the wheel ends at 220, above the bar.
        radius = Math.min(w, barTop - padding) / 2f - padding;
        cx = w / 2f;
        cy = padding + radius;
        int[] hues = new int[7];
        // The seven stops run 0, 60 … 300 and back to 0, so the sweep closes on red without a
        // seam.
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        // The white radial fade is drawn over the hues, so the center is white (saturation 0) and
        // the rim shows full color.
        paint.setShader(new ComposeShader(new SweepGradient(cx, cy, hues, null),
                new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP),
                PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, paint);
        // the wheel is darkened to the chosen brightness
        Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example: brightness 1 gives alpha 0 (no shade), 0.5 gives 127, and 0 gives full black.
        shade.setColor(Color.argb((int) ((1 - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, shade);
        shade.setColor(Color.WHITE);
        shade.setShader(new LinearGradient(padding, 0, getWidth() - padding, 0, Color.BLACK,
                Color.HSVToColor(new float[]{hsv[0], hsv[1], 1}), Shader.TileMode.CLAMP));
        canvas.drawRect(padding, barTop, getWidth() - padding, barBottom, shade);
        // The marker is black on bright colors and white on dark ones, so it stays visible.
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        double angle = Math.toRadians(hsv[0]);
        // Screen y grows downward, so hue 90 with saturation 1 puts the marker straight below the
        // center.
        canvas.drawCircle(cx + (float) Math.cos(angle) * hsv[1] * radius, cy + (float) Math.sin(angle) * hsv[1] * radius, padding / 2, markerPaint);
        float x = padding + hsv[2] * (getWidth() - 2 * padding);
        canvas.drawRect(x - padding / 4, barTop, x + padding / 4, barBottom, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // The target is fixed on the down event and kept for the whole gesture, so a drag that
        // leaves the bar still changes brightness.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) touchingBar = y > barTop - padding / 2;
        if (touchingBar) {
            hsv[2] = Math.max(0, Math.min(1, (x - padding) / (getWidth() - 2 * padding)));
        } else {
            // atan2 returns -180 to 180 degrees. Adding 360 and taking the remainder maps this to
            // 0 up to 360, matching the sweep.
            hsv[0] = (float) ((Math.toDegrees(Math.atan2(y - cy, x - cx)) + 360) % 360);
            // A touch outside the wheel clamps to saturation 1, which is the rim at that hue.
            hsv[1] = (float) Math.min(1, Math.hypot(x - cx, y - cy) / radius);
        }
        invalidate();
        return true;
    }
}
