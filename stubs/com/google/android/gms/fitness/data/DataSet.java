// Stand-in for Google Fit's DataSet (com.google.android.gms.fitness.data): data points of one
// data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(dataSource);
    }

    /**
     * Unchecked here; Google Fit rejects a point from another data source.
     */
    public void add(DataPoint dataPoint) {
        dataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }
}
