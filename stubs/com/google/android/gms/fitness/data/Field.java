// Stand-in for Google Fit's Field (com.google.android.gms.fitness.data): a named field of a data
// type; FIELD_ACTIVITY is the activity field.
package com.google.android.gms.fitness.data;

public class Field {
    /** The activity of an activity segment, e.g. "meditation". */
    public static final Field FIELD_ACTIVITY = new Field("activity");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
