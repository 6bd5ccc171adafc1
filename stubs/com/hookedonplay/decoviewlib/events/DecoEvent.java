// Stand-in for the unserved library com.hookedonplay.decoviewlib: only the members this app calls,
// written from its callers.
package com.hookedonplay.decoviewlib.events;

/** A move of one series to a value, or a change of its colour, after a delay over a duration. */
public class DecoEvent {

    /**
     * Only move and colour-change events exist in this stub; the DecoView library's EventType also
     * has show, hide and effect events.
     */
    public enum EventType {
        EVENT_MOVE,
        EVENT_COLOR_CHANGE
    }

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    private final EventType eventType;
    private final float endPosition;
    private final int color;
    private final int index;
    private final long delay;
    private final long duration;
    private final ExecuteEventListener listener;

    private DecoEvent(Builder b) {
        eventType = b.eventType;
        endPosition = b.endPosition;
        color = b.color;
        index = b.index;
        delay = b.delay;
        duration = b.duration;
        listener = b.listener;
    }

    public EventType getEventType() {
        return eventType;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public ExecuteEventListener getListener() {
        return listener;
    }

    public static class Builder {
        private final EventType eventType;
        private float endPosition;
        private int color;
        private int index;
        private long delay;
        private long duration = 1000;
        private ExecuteEventListener listener;

        public Builder(float endPosition) {
            eventType = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        public Builder(EventType eventType, int color) {
            this.eventType = eventType;
            this.color = color;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
