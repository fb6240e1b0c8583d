// Stand-in for Google Fit's DataReadRequest (com.google.android.gms.fitness.request): the data
// types to read over a time range.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {
    private final List<DataType> dataTypes;
    private final long startNanos;
    private final long endNanos;

    private DataReadRequest(Builder builder) {
        dataTypes = Collections.unmodifiableList(new ArrayList<>(builder.dataTypes));
        startNanos = builder.startNanos;
        endNanos = builder.endNanos;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public static class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startNanos;
        private long endNanos;

        /** Reads this data type. */
        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startNanos = unit.toNanos(start);
            endNanos = unit.toNanos(end);
            return this;
        }

        /**
         * Google Fit also requires a set start time and an end after it; this stub accepts an
         * unset range, zero to zero, or equal start and end.
         */
        public DataReadRequest build() {
            if (dataTypes.isEmpty() || endNanos < startNanos) {
                throw new IllegalStateException("A read needs a data type and a valid time range");
            }
            return new DataReadRequest(this);
        }
    }
}
