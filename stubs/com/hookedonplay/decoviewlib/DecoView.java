// Stand-in for the unserved library com.hookedonplay.decoviewlib: only the members this app calls,
// written from its callers.
package com.hookedonplay.decoviewlib;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/** Draws each series as an arc and runs events that move or recolour a series. */
public class DecoView extends View {

    private static final long FRAME_MS = 16;

    private final List<SeriesItem> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float totalAngle = 360;
    private float rotateAngle = 0;

    public DecoView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** The arcs sweep totalAngle degrees, with the gap centred at the bottom turned by rotateAngle. */
    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /** Removes every series and drops the events not yet finished. */
    public void deleteAll() {
        handler.removeCallbacksAndMessages(null);
        series.clear();
        invalidate();
    }

    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(event);
            }
        }, event.getDelay());
    }

    private void start(final DecoEvent event) {
        final SeriesItem item = series.get(event.getIndex());
        final DecoEvent.ExecuteEventListener listener = event.getListener();
        if (listener != null) {
            listener.onEventStart(event);
        }
        // Any event that is not EVENT_MOVE is run here as a colour change toward event.getColor(),
        // unlike DecoView, whose other event types, such as show, hide and effect events, animate
        // a series in their own way.
        final boolean move = event.getEventType() == DecoEvent.EventType.EVENT_MOVE;
        if (move) {
            item.setVisible(true);
        }
        final float fromPosition = item.getPosition();
        final int fromColor = item.getColor();
        final long startTime = SystemClock.uptimeMillis();
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float f = event.getDuration() <= 0 ? 1f : Math.min(1f, (float) elapsed / event.getDuration());
                if (move) {
                    item.setPosition(fromPosition + (event.getEndPosition() - fromPosition) * f);
                } else {
                    item.setColor((Integer) evaluator.evaluate(f, fromColor, event.getColor()));
                }
                invalidate();
                if (f < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                } else if (listener != null) {
                    listener.onEventEnd(event);
                }
            }
        }.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxWidth = 0;
        for (SeriesItem item : series) {
            maxWidth = Math.max(maxWidth, item.getLineWidth());
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - maxWidth;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float startAngle = 90 + (360 - totalAngle) / 2 + rotateAngle;
        for (SeriesItem item : series) {
            float range = item.getMaxValue() - item.getMinValue();
            float sweep = range == 0 ? 0 : totalAngle * (item.getPosition() - item.getMinValue()) / range;
            if (!item.isVisible() || (sweep <= 0 && !item.showPointWhenEmpty())) {
                continue;
            }
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            paint.setStrokeCap(item.isCapRounded() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            canvas.drawArc(oval, startAngle, Math.max(sweep, 0.1f), false, paint);
        }
    }
}
