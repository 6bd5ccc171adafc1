// Stand-in for the unserved library com.hookedonplay.decoviewlib: only the members this app calls,
// written from its callers.
package com.hookedonplay.decoviewlib.charts;

/** One arc of a DecoView: its colour, range, current position and look. */
public class SeriesItem {

    private int color;
    private final float minValue;
    private final float maxValue;
    private float position;
    private boolean visible;
    private final float lineWidth;
    private final boolean capRounded;
    private final boolean showPointWhenEmpty;

    private SeriesItem(Builder b) {
        color = b.color;
        minValue = b.minValue;
        maxValue = b.maxValue;
        position = b.initialValue;
        visible = b.initialVisibility;
        lineWidth = b.lineWidth;
        capRounded = b.capRounded;
        showPointWhenEmpty = b.showPointWhenEmpty;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = Math.max(minValue, Math.min(maxValue, position));
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isCapRounded() {
        return capRounded;
    }

    public boolean showPointWhenEmpty() {
        return showPointWhenEmpty;
    }

    public static class Builder {
        private final int color;
        private float minValue = 0;
        private float maxValue = 100;
        private float initialValue = 0;
        private boolean initialVisibility = true;
        private float lineWidth = 30f;
        private boolean capRounded = true;
        private boolean showPointWhenEmpty = true;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            initialVisibility = visible;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setCapRounded(boolean capRounded) {
            this.capRounded = capRounded;
            return this;
        }

        public Builder setShowPointWhenEmpty(boolean show) {
            showPointWhenEmpty = show;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
