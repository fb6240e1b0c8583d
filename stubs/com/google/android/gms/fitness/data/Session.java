// Stand-in for Google Fit's Session (com.google.android.gms.fitness.data): an activity over a
// time interval.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {
    private final String activity;
    private final long startNanos;
    private final long endNanos;

    private Session(Builder builder) {
        activity = builder.activity;
        startNanos = builder.startNanos;
        endNanos = builder.endNanos;
    }

    @Override
    public String toString() {
        return "Session{" + activity + " " + startNanos + ".." + endNanos + "}";
    }

    public static class Builder {
        private String activity;
        private long startNanos;
        private long endNanos;

        /** Sets the activity. */
        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        /** Sets the start time. */
        public Builder setStartTime(long time, TimeUnit unit) {
            startNanos = unit.toNanos(time);
            return this;
        }

        /** Sets the end time. */
        public Builder setEndTime(long time, TimeUnit unit) {
            endNanos = unit.toNanos(time);
            return this;
        }

        /**
         * Google Fit accepts a session without an end time as ongoing; this stub rejects it, since
         * an unset end stays zero, below the start.
         */
        public Session build() {
            if (startNanos <= 0 || endNanos < startNanos) {
                throw new IllegalStateException("Session needs a start time before its end time");
            }
            return new Session(this);
        }
    }
}
