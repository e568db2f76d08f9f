// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not on Maven Central):
// easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public enum EasingOption implements TimeInterpolator {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad;

        @Override
        public float getInterpolation(float t) {
            switch (this) {
                case EaseInQuad:
                    return t * t;
                case EaseOutQuad:
                    return -t * (t - 2);
                case EaseInOutQuad:
                    return t < 0.5f ? 2 * t * t : -2 * t * t + 4 * t - 1;
                default:
                    return t;
            }
        }
    }
}
