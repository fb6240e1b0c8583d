// Stand-in for Google Fit's Fitness (com.google.android.gms.fitness), a server's store: a small
// in-memory store per signed-in account that keeps the sessions and data sets written and answers
// reads by data type and time range. Without a signed-in account every call fails.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public final class Fitness {
    private static final Map<GoogleSignInAccount, List<Session>> sessions = new WeakHashMap<>();
    private static final Map<GoogleSignInAccount, List<DataSet>> dataSets = new WeakHashMap<>();

    private Fitness() {}

    /** The history client, which reads data. */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(account);
    }

    /** The sessions client, which writes sessions. */
    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient(account);
    }

    private static <T> Task<T> signInRequired() {
        return new Task<>(null, new ApiException(new Status(GoogleSignIn.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
    }

    public static class HistoryClient {
        private final GoogleSignInAccount account;

        HistoryClient(GoogleSignInAccount account) {
            this.account = account;
        }

        /** Reads the points of the request's data types that overlap its time range, by data set. */
        public Task<DataReadResponse> readData(DataReadRequest request) {
            if (account == null) {
                return signInRequired();
            }
            long start = request.getStartTime(TimeUnit.NANOSECONDS);
            long end = request.getEndTime(TimeUnit.NANOSECONDS);
            List<DataSet> found = new ArrayList<>();
            for (DataSet stored : dataSets.computeIfAbsent(account, k -> new ArrayList<>())) {
                DataSet matching = null;
                for (DataPoint point : stored.getDataPoints()) {
                    if (request.getDataTypes().contains(point.getDataType())
                            && point.getStartTime(TimeUnit.NANOSECONDS) < end && point.getEndTime(TimeUnit.NANOSECONDS) > start) {
                        if (matching == null) {
                            matching = DataSet.create(point.getOriginalDataSource());
                            found.add(matching);
                        }
                        matching.add(point);
                    }
                }
            }
            return new Task<>(new DataReadResponse(found), null);
        }
    }

    public static class SessionsClient {
        private final GoogleSignInAccount account;

        SessionsClient(GoogleSignInAccount account) {
            this.account = account;
        }

        /** Stores the session and its data sets. */
        public Task<Void> insertSession(SessionInsertRequest request) {
            if (account == null) {
                return signInRequired();
            }
            sessions.computeIfAbsent(account, k -> new ArrayList<>()).add(request.getSession());
            dataSets.computeIfAbsent(account, k -> new ArrayList<>()).addAll(request.getDataSets());
            return new Task<>(null, null);
        }
    }
}
