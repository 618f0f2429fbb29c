// Replacement written for this project for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar,
// not served by the registry): a range seekbar with two thumbs the user drags. As in the library,
// thumb positions are kept as fractions of the range, so setMaxValue alone rescales the
// selection, and apply() puts the min thumb at the minimum (0) and the max thumb at the max start
// value (100 unless set). Selected values are reported as Long (the library's LONG data type), on
// setting the listener, on apply() and while a thumb moves. The gap is the least distance
// between the thumbs and steps the value grid, both in value units. No custom XML attributes.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The range minimum is fixed at 0 in this stub, whereas the library's setMinValue and
     * setMinStartValue let both the minimum and the min thumb's start position be set.
     */
    private final float minValue = 0;
    private float maxValue = 100;
    private float maxStartValue = 100;
    private float gap = 0;
    private float steps = 0;
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    private int pressedThumb; // 0 none, 1 min, 2 max
    private OnRangeSeekbarChangeListener onRangeSeekbarChangeListener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public void apply() {
        normalizedMin = 0;
        normalizedMax = 1;
        setNormalizedMax(toNormalized(maxStartValue));
        setNormalizedMin(0);
        invalidate();
        notifyListener();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        onRangeSeekbarChangeListener = listener;
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return Math.round(toValue(normalizedMin));
    }

    public Number getSelectedMaxValue() {
        return Math.round(toValue(normalizedMax));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(normalizedMin);
        float right = xOf(normalizedMax);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(1), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(pressedThumb == 1 ? 0xFF1A237E : 0xFF303F9F);
        canvas.drawCircle(left, y, radius, paint);
        paint.setColor(pressedThumb == 2 ? 0xFF1A237E : 0xFF303F9F);
        canvas.drawCircle(right, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double position = (event.getX() - xOf(0)) / Math.max(1f, xOf(1) - xOf(0));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(position - normalizedMin) <= Math.abs(position - normalizedMax)
                        && !(normalizedMin == normalizedMax && position > normalizedMax) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                move(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(position);
                return true;
            // Releasing a thumb here only moves it and clears the press; the library also reports
            // the final values to an OnRangeSeekbarFinalValueListener, which this stub lacks.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(position);
                pressedThumb = 0;
                setPressed(false);
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void move(double position) {
        if (pressedThumb == 0) {
            return;
        }
        double oldMin = normalizedMin;
        double oldMax = normalizedMax;
        if (pressedThumb == 1) {
            setNormalizedMin(position);
        } else {
            setNormalizedMax(position);
        }
        if (oldMin != normalizedMin || oldMax != normalizedMax) {
            invalidate();
            notifyListener();
        }
    }

    private void setNormalizedMin(double value) {
        normalizedMin = Math.max(0, Math.min(snap(value), normalizedMax - gapFraction()));
    }

    private void setNormalizedMax(double value) {
        normalizedMax = Math.min(1, Math.max(snap(value), normalizedMin + gapFraction()));
    }

    private double snap(double fraction) {
        fraction = Math.max(0, Math.min(1, fraction));
        if (steps <= 0 || maxValue <= minValue) {
            return fraction;
        }
        double value = minValue + Math.round((toValue(fraction) - minValue) / steps) * steps;
        return Math.min(1, toNormalized(value));
    }

    private double gapFraction() {
        return maxValue <= minValue ? 0 : Math.min(1, Math.max(0, gap / (maxValue - minValue)));
    }

    private double toNormalized(double value) {
        return maxValue <= minValue ? 0 : Math.max(0, Math.min(1, (value - minValue) / (maxValue - minValue)));
    }

    private double toValue(double fraction) {
        return minValue + fraction * (maxValue - minValue);
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(double fraction) {
        float start = getPaddingLeft() + thumbRadius();
        float end = getWidth() - getPaddingRight() - thumbRadius();
        return (float) (start + fraction * (end - start));
    }

    private void notifyListener() {
        if (onRangeSeekbarChangeListener != null) {
            onRangeSeekbarChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
