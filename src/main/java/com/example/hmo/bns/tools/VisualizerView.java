/*
 * Draws a scrolling bar trace of audio amplitudes: each addAmplitude call writes one point and one
 * vertical line into the column at the current index, and onDraw paints both arrays. onSizeChanged
 * sizes the arrays to one slot per pixel column, so it must run before any amplitude is added.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {
    /**
     * Largest 16-bit sample value; an amplitude equal to it maps to height minus 1.
     */
    private static final int MAX_AMPLITUDE = Short.MAX_VALUE;

    private int width;
    private int height;
    private float[] amplitudes;
    private float[] vectors;
    private int insertIdx = 1;

    private Paint linePaint = new Paint();
    private Paint pointPaint;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1f);

        pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStrokeWidth(1f);
    }

    public void addAmplitude(int amplitude) {
        invalidate();

        // With height 101, an amplitude of 16383 scales to about 50 pixels.
        float scaledAmp = ((float) amplitude / MAX_AMPLITUDE) * (height - 1);

        amplitudes[2 * insertIdx]     = insertIdx;
        amplitudes[2 * insertIdx + 1] = scaledAmp;

        // Line segment running from y 1 to the scaled amplitude at column x.
        vectors[4 * insertIdx]     = insertIdx;
        vectors[4 * insertIdx + 1] = 1f;
        vectors[4 * insertIdx + 2] = insertIdx;
        vectors[4 * insertIdx + 3] = scaledAmp;

        insertIdx++;
        // Wraps to column 0 after the last pixel column, so new samples overwrite the oldest.
        if (insertIdx >= width) {
            insertIdx = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLines(vectors, linePaint);
        canvas.drawPoints(amplitudes, pointPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Resizing throws away all earlier samples, so insertIdx starts again at column 0.
        amplitudes = new float[2 * width];
        vectors = new float[4 * width];
        insertIdx = 0;
    }
}
