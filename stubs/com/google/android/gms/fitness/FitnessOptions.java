// Stand-in for Google Fit's FitnessOptions (com.google.android.gms.fitness): the data types and
// access (read 0, write 1) an app asks for, as scopes the signed-in account must grant.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<String> scopes;

    private FitnessOptions(List<String> scopes) {
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The scope that reading or writing a data type needs. */
    public static String scope(DataType dataType, int access) {
        return "fitness:" + dataType.getName() + (access == ACCESS_WRITE ? ".write" : ".read");
    }

    @Override
    public List<String> getImpliedScopes() {
        return scopes;
    }

    public static class Builder {
        private final List<String> scopes = new ArrayList<>();

        public Builder addDataType(DataType dataType, int access) {
            scopes.add(scope(dataType, access));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
