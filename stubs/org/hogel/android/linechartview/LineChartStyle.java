// Stand-in for the unserved library org.hogel.android.linechartview: only the members this app
// calls, written from its callers.
package org.hogel.android.linechartview;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Colours, sizes, borders and label formatting of a LineChartView. */
public class LineChartStyle {

    public interface LabelFormatter {
        String format(long value);
    }

    /** Border lines on the given sides: 1 left, 2 top, 4 right, 8 bottom. */
    public static class Border {
        final int sides;
        float width = 1;
        int color = Color.BLACK;

        public Border(int... sides) {
            int s = 0;
            for (int side : sides) {
                s |= side;
            }
            this.sides = s;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    boolean drawPointCenter;
    float lineWidth = 1;
    float labelTextSize = 12;
    int labelColor = Color.DKGRAY;
    int gridColor = Color.LTGRAY;
    int lineColor = Color.BLUE;
    int yLabelWidth = 60;
    LabelFormatter xLabelFormatter;
    final List<Border> borders = new ArrayList<>();

    public void setDrawPointCenter(boolean drawPointCenter) {
        this.drawPointCenter = drawPointCenter;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** In sp. */
    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void addBorder(Border border) {
        borders.add(border);
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setXLabelFormatter(LabelFormatter formatter) {
        xLabelFormatter = formatter;
    }

    /** In pixels. */
    public void setYLabelWidth(int yLabelWidth) {
        this.yLabelWidth = yLabelWidth;
    }
}
