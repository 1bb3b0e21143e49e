/*
 * Attaching to a window starts an endless linear animator that sweeps the shared phase from 0 to
 * 2*PI every two seconds. Each step stores the phase, asks for a redraw and, once the view has a
 * width, reports the front wave. onDraw paints the back wave a quarter period ahead of the front
 * one, both with one period across the full width, and detaching cancels the animator.
 */
package com.hn.erp.phone.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hn.erp.phone.R;

/**
 * Two moving sine waves along the bottom of the view. On every frame the listener gets the height
 * of the front wave above the bottom edge at the horizontal centre, in pixels.
 */
public class WaveView extends View {

    public interface OnWaveAnimationListener {
        void OnWaveAnimation(float y);
    }

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Amplitude and mean height of the waves above the bottom edge, in pixels. */
    private final float amplitude;
    private final float level;
    /** Phase of the waves, 0..2*PI, driven by the animator. */
    private float phase;
    private ValueAnimator animator;
    private OnWaveAnimationListener listener;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Heights run from level - amplitude to level + amplitude, that is 6 to 18 dp; at density
        // 2 that is 12 to 36 pixels.
        amplitude = 6 * density;
        level = 12 * density;
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(getResources().getColor(R.color.wave_view_front_color));
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(getResources().getColor(R.color.wave_view_back_color));
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
                // A zero width would make waveHeight divide by zero, so nothing is reported before
                // layout.
                if (listener != null && getWidth() > 0) {
                    listener.OnWaveAnimation(waveHeight(getWidth() / 2f, phase));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the reference lets the next attach build a fresh animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    /** Height of a wave above the bottom edge at x for the given phase. */
    private float waveHeight(float x, float wavePhase) {
        // One full period spans the width: at x = width/2 with phase 0 the sine is sin(PI) = 0, so
        // the height equals level.
        double omega = 2 * Math.PI / getWidth();
        return (float) (level + amplitude * Math.sin(omega * x + wavePhase));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Nothing to draw before layout, and waveHeight needs a non-zero width.
        if (w == 0 || h == 0) {
            return;
        }
        drawWave(canvas, backPaint, phase + (float) (Math.PI / 2), w, h);
        drawWave(canvas, frontPaint, phase, w, h);
    }

    private void drawWave(Canvas canvas, Paint paint, float wavePhase, int w, int h) {
        path.reset();
        path.moveTo(0, h);
        // Samples every 4 pixels; y is h minus the height because canvas y grows downward.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, h - waveHeight(x, wavePhase));
        }
        // Adds the right edge, which the loop misses when w is not a multiple of 4: for w = 10 it
        // samples 0, 4 and 8, and this line adds 10.
        path.lineTo(w, h - waveHeight(w, wavePhase));
        // Down to the bottom right, then close back to the bottom-left start, so the fill covers
        // everything below the wave.
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
