// Stand-in for the unserved library com.dranonix.widget: only the members this app calls, written
// from its callers. Its attributes are the first commit's com.dranonix.widget.R.
package com.dranonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal ruler under a fixed centre mark; dragging moves the value in steps of per. */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private int textColor;
    private float textSize;
    private int lineColor;
    private float lineSpaceWidth;
    private float lineWidth;
    private float lineMaxHeight;
    private float lineMidHeight;
    private float lineMinHeight;
    private float textMarginTop;
    private boolean alphaEnable;
    private float minValue;
    private float maxValue;
    private float selectorValue;
    private float perValue;
    private OnValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float dragged;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        textColor = a.getColor(R.styleable.RulerView_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.RulerView_textSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        lineColor = a.getColor(R.styleable.RulerView_lineColor, Color.GRAY);
        lineSpaceWidth = a.getDimension(R.styleable.RulerView_lineSpaceWidth, 8 * dp);
        lineWidth = a.getDimension(R.styleable.RulerView_lineWidth, 2 * dp);
        lineMaxHeight = a.getDimension(R.styleable.RulerView_lineMaxHeight, 40 * dp);
        lineMidHeight = a.getDimension(R.styleable.RulerView_lineMidHeight, 30 * dp);
        lineMinHeight = a.getDimension(R.styleable.RulerView_lineMinHeight, 20 * dp);
        textMarginTop = a.getDimension(R.styleable.RulerView_textMarginTop, 10 * dp);
        alphaEnable = a.getBoolean(R.styleable.RulerView_alphaEnable, true);
        minValue = a.getFloat(R.styleable.RulerView_minValue, 0f);
        maxValue = a.getFloat(R.styleable.RulerView_maxValue, 100f);
        selectorValue = a.getFloat(R.styleable.RulerView_selectorValue, 50f);
        perValue = a.getFloat(R.styleable.RulerView_perValue, 1f);
        a.recycle();
    }

    public void setValue(float selectorValue, float minValue, float maxValue, float perValue) {
        this.selectorValue = selectorValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.perValue = perValue;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private static float round(float v) {
        return Math.round(v * 1000f) / 1000f;
    }

    private static String label(float v) {
        float r = round(v);
        return r == (int) r ? String.valueOf((int) r) : String.valueOf(r);
    }

    private void moveBy(int steps) {
        int count = Math.round((maxValue - minValue) / perValue);
        int n = Math.round((selectorValue - minValue) / perValue) + steps;
        n = Math.max(0, Math.min(count, n));
        float value = round(minValue + n * perValue);
        if (value != selectorValue) {
            selectorValue = value;
            invalidate();
            if (listener != null) {
                listener.onValueChange(value);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragged = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragged / lineSpaceWidth);
                if (steps != 0) {
                    dragged -= steps * lineSpaceWidth;
                    moveBy(steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = getWidth() / 2f;
        float offset = (selectorValue - minValue) / perValue;
        int count = Math.round((maxValue - minValue) / perValue);
        int from = Math.max(0, (int) Math.floor(offset - half / lineSpaceWidth));
        int to = Math.min(count, (int) Math.ceil(offset + half / lineSpaceWidth));
        paint.setStrokeWidth(lineWidth);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = from; i <= to; i++) {
            float x = half + (i - offset) * lineSpaceWidth;
            int alpha = alphaEnable ? (int) (255 * Math.max(0f, 1f - Math.abs(x - half) / half)) : 255;
            float h = i % 10 == 0 ? lineMaxHeight : i % 5 == 0 ? lineMidHeight : lineMinHeight;
            paint.setColor(lineColor);
            paint.setAlpha(alpha);
            canvas.drawLine(x, 0, x, h, paint);
            if (i % 10 == 0) {
                paint.setColor(textColor);
                paint.setAlpha(alpha);
                canvas.drawText(label(minValue + i * perValue), x, lineMaxHeight + textMarginTop + textSize, paint);
            }
        }
        paint.setColor(textColor);
        paint.setAlpha(255);
        paint.setStrokeWidth(lineWidth * 2);
        canvas.drawLine(half, 0, half, lineMaxHeight + lineWidth, paint);
    }
}
