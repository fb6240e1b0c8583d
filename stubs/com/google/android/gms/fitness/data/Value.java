// Stand-in for Google Fit's Value (com.google.android.gms.fitness.data): the value of one field of
// a data point, here an activity name.
package com.google.android.gms.fitness.data;

public class Value {
    private String activity;

    Value() {}

    /** The activity this value holds, or null when unset. */
    public String asActivity() {
        return activity;
    }

    /** Sets the activity. */
    public void setActivity(String activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        return String.valueOf(activity);
    }
}
