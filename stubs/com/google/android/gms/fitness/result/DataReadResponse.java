// Stand-in for Google Fit's DataReadResponse (com.google.android.gms.fitness.result): the data
// sets a read found.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public class DataReadResponse {
    private final List<DataSet> dataSets;

    public DataReadResponse(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
