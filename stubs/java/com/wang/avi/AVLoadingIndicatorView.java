// Replacement written for this project for AVLoadingIndicatorView (com.wang.avi:library, not served
// by the registry): a loading view that draws three pulsing dots (the library's default
// indicator, in its default white) while it is visible. It reads no custom XML attributes.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long PERIOD_MS = 750;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width / 6f, height / 2f) * 0.8f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float phase = ((now + i * PERIOD_MS / 4) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * Math.abs(1f - 2f * phase);
            canvas.drawCircle(getPaddingLeft() + width * (2 * i + 1) / 6f, getPaddingTop() + height / 2f, radius * scale, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
