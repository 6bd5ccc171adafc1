// Stand-in for the unserved library org.hogel.android.linechartview: only the members this app
// calls, written from its callers.
package org.hogel.android.linechartview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

/** A LineChartView whose X values are epoch milliseconds, gridded by day unless set otherwise. */
public class DateLineChartView extends LineChartView {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    public DateLineChartView(Context context) {
        super(context);
    }

    public DateLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateLineChartView(Context context, LineChartStyle style) {
        super(context, style);
    }

    @Override
    protected long defaultXGridUnit(long range) {
        return Math.max(DAY, range / 4 / DAY * DAY);
    }

    @Override
    protected String formatX(long x) {
        return DateFormat.format("M/d", x).toString();
    }
}
