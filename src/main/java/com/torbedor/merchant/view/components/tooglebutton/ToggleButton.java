package com.torbedor.merchant.view.components.tooglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.merchant.view.components.tooglebutton.rebound.BaseSpringSystem;
import com.torbedor.merchant.view.components.tooglebutton.rebound.SimpleSpringListener;
import com.torbedor.merchant.view.components.tooglebutton.rebound.Spring;
import com.torbedor.merchant.view.components.tooglebutton.rebound.SpringConfig;
import com.torbedor.merchant.view.components.tooglebutton.rebound.SpringSystem;

/**
 * A switch: a rounded track with a round knob that a spring moves from one end to the other. A
 * tap flips it and reports the new state through OnToggleChanged; setToggleOn and setToggleOff
 * only change what it shows and report nothing.
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = Color.parseColor("#4CD864");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Spring mSpring;
    private boolean mToggleOn;
    private OnToggleChanged mListener;
    /** Knob position, 0 at the off end and 1 at the on end. */
    private double mValue;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpringSystem(SpringSystem.create());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleOn = !mToggleOn;
                mSpring.setEndValue(mToggleOn ? 1 : 0);
                if (mListener != null) {
                    mListener.onToggle(mToggleOn);
                }
            }
        });
    }

    /**
     * The knob's spring runs in this system (by default one on the main thread's frames; one with a
     * SteppingLooper moves it frame by frame).
     */
    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpring = springSystem.createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                mValue = spring.getCurrentValue();
                invalidate();
            }
        });
        mSpring.setCurrentValue(mToggleOn ? 1 : 0);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        mListener = onToggleChanged;
    }

    public void setToggleOn() {
        mToggleOn = true;
        mSpring.setEndValue(1);
    }

    public void setToggleOff() {
        mToggleOn = false;
        mSpring.setEndValue(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float value = (float) Math.max(0, Math.min(1, mValue));
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(blend(OFF_COLOR, ON_COLOR, value));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float border = radius / 10f;
        float knobX = radius + (getWidth() - 2 * radius) * value;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, getHeight() / 2f, radius - border, mPaint);
    }

    private static int blend(int from, int to, float ratio) {
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
    }
}
