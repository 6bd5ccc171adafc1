// Stand-in for the unserved library org.hogel.android.linechartview: only the members this app
// calls, written from its callers.
package org.hogel.android.linechartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Draws points as a line over a grid, with Y labels on the left and X labels below. */
public class LineChartView extends View {

    public static class Point {
        private final long x;
        private final long y;

        public Point(long x, long y) {
            this.x = x;
            this.y = y;
        }

        public long getX() {
            return x;
        }

        public long getY() {
            return y;
        }
    }

    protected final LineChartStyle style;
    private final List<Point> points = new ArrayList<>();
    private List<Long> manualYLabels;
    private long manualXGridUnit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, new LineChartStyle());
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new LineChartStyle();
    }

    public LineChartView(Context context, LineChartStyle style) {
        super(context);
        this.style = style;
    }

    public void setPoints(List<Point> points) {
        this.points.clear();
        this.points.addAll(points);
        Collections.sort(this.points, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Long.compare(a.x, b.x);
            }
        });
        invalidate();
    }

    public void setManualXGridUnit(long unit) {
        manualXGridUnit = unit;
        invalidate();
    }

    public void setManualYLabels(List<Long> labels) {
        manualYLabels = new ArrayList<>(labels);
        invalidate();
    }

    /** Evenly stepped labels with one step of margin below and above the points. */
    public List<Long> getYLabels() {
        long lo = 0;
        long hi = 0;
        if (!points.isEmpty()) {
            lo = Long.MAX_VALUE;
            hi = Long.MIN_VALUE;
            for (Point p : points) {
                lo = Math.min(lo, p.y);
                hi = Math.max(hi, p.y);
            }
        }
        long step = niceStep(hi > lo ? hi - lo : Math.max(1, Math.abs(hi)));
        long first = Math.floorDiv(lo, step) * step;
        long last = -Math.floorDiv(-hi, step) * step;
        if (last == first) {
            last += step;
        }
        List<Long> labels = new ArrayList<>();
        for (long v = first - step; v <= last + step; v += step) {
            labels.add(v);
        }
        return labels;
    }

    private static long niceStep(long range) {
        double raw = range / 4.0;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double nice = norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10;
        return Math.max(1, Math.round(nice * mag));
    }

    protected long defaultXGridUnit(long range) {
        return niceStep(range);
    }

    protected String formatX(long x) {
        return String.valueOf(x);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.labelTextSize,
                getResources().getDisplayMetrics());
        float left = style.yLabelWidth;
        float top = textSize;
        float right = getWidth() - textSize;
        float bottom = getHeight() - textSize * 2;
        if (right <= left || bottom <= top) {
            return;
        }

        List<Long> yLabels = manualYLabels != null ? manualYLabels : getYLabels();
        long yMin = Long.MAX_VALUE;
        long yMax = Long.MIN_VALUE;
        for (long v : yLabels) {
            yMin = Math.min(yMin, v);
            yMax = Math.max(yMax, v);
        }
        for (Point p : points) {
            yMin = Math.min(yMin, p.y);
            yMax = Math.max(yMax, p.y);
        }
        if (yMin > yMax) {
            yMin = 0;
            yMax = 1;
        } else if (yMin == yMax) {
            yMax++;
        }

        long xMin = 0;
        long xMax = 0;
        long unit = manualXGridUnit;
        if (!points.isEmpty()) {
            xMin = points.get(0).x;
            xMax = points.get(points.size() - 1).x;
            if (unit <= 0) {
                unit = defaultXGridUnit(Math.max(1, xMax - xMin));
            }
            if (xMin == xMax) {
                xMin -= unit;
                xMax += unit;
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(style.gridColor);
        for (long v : yLabels) {
            float y = bottom - (bottom - top) * (v - yMin) / (yMax - yMin);
            canvas.drawLine(left, y, right, y, paint);
        }
        if (!points.isEmpty()) {
            for (long x = xMin; x <= xMax; x += unit) {
                float px = left + (right - left) * (x - xMin) / (xMax - xMin);
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }

        for (LineChartStyle.Border border : style.borders) {
            paint.setColor(border.color);
            paint.setStrokeWidth(border.width);
            if ((border.sides & 1) != 0) canvas.drawLine(left, top, left, bottom, paint);
            if ((border.sides & 2) != 0) canvas.drawLine(left, top, right, top, paint);
            if ((border.sides & 4) != 0) canvas.drawLine(right, top, right, bottom, paint);
            if ((border.sides & 8) != 0) canvas.drawLine(left, bottom, right, bottom, paint);
        }

        paint.setColor(style.lineColor);
        paint.setStrokeWidth(style.lineWidth);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            float px = left + (right - left) * (p.x - xMin) / (xMax - xMin);
            float py = bottom - (bottom - top) * (p.y - yMin) / (yMax - yMin);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
            if (style.drawPointCenter) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, style.lineWidth * 2, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.labelColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (long v : yLabels) {
            float y = bottom - (bottom - top) * (v - yMin) / (yMax - yMin);
            canvas.drawText(String.valueOf(v), left - textSize / 2, y + textSize / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        if (!points.isEmpty()) {
            for (long x = xMin; x <= xMax; x += unit) {
                float px = left + (right - left) * (x - xMin) / (xMax - xMin);
                String label = style.xLabelFormatter != null ? style.xLabelFormatter.format(x) : formatX(x);
                canvas.drawText(label, px, bottom + textSize * 1.5f, paint);
            }
        }
    }
}
