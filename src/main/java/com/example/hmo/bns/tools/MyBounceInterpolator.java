/*
 * Maps the animation's 0 to 1 progress through 1 − e^(−t/amplitude)·cos(frequency·t). The value
 * starts at 0, swings above and below 1, and settles there.
 */
package com.example.hmo.bns.tools;

import android.view.animation.Interpolator;

/**
 * A damped oscillation around the end value: amplitude sets how fast the bounce dies out,
 * frequency how many bounces there are.
 */
public class MyBounceInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // With amplitude 0.2 and frequency 20, t = 1 gives about 0.997, already close to rest.
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
