/*
 * Tests the mindfulness bridge against the fitness client under Robolectric, reading results from
 * the scripts that reach the script bridge. Each test starts with a signed-in account holding
 * activity-segment read and write scopes and a freshly launched AppActivity. The permission test
 * swaps that account to drive both the immediate path and the ask-first path. The data tests write
 * activity-segment sessions under other package names and check which of them the wrapper's query
 * sums into minutes. One test removes the account to reach the error answer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.libmindfulness.MindfulnessManagerWrapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MindfulnessTest {
    /**
     * Fixed base time in epoch seconds; every range in these tests is an offset from it.
     */
    private static final long T = 1_700_000_000L;
    private static final String READ = FitnessOptions.scope(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ);
    private static final String WRITE = FitnessOptions.scope(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE);
    /**
     * Expected script for a granted permission, built with the same escaping the callback uses.
     */
    private static final String FINISHED = invoked("requestPermissionFinish", "{\"Success\": 1}");
    private AppActivity app;
    private GoogleSignInAccount account;

    @Before
    public void setUp() {
        account = new GoogleSignInAccount("id", "Me", READ, WRITE);
        GoogleSignIn.putAccount(account);
        app = Script.start();
    }

    private static String invoked(String name, String json) {
        // Wraps a callback name and a JSON text into the script string. Each double quote of the
        // JSON is backslash-escaped so the JSON fits inside the second quoted argument; for
        // example, a JSON of {"a":1} becomes "{\"a\":1}".
        return "cc.MindfulnessServiceCallback.InvokeMethod(\"" + name + "\",\"" + json.replace("\"", "\\\"") + "\")";
    }

    private static String minutes(long minutes, long start, long end) {
        // The minute count and both range bounds are sent as quoted strings, so the expected JSON
        // quotes the numbers too.
        return invoked("queryMindfulnessDataFinish", "{\"totalMinutes\":\"" + minutes
                + "\",\"startSeconds\":\"" + start + "\",\"endSeconds\":\"" + end + "\"}");
    }

    /** Writes a session as the app with this package writes it. */
    private void write(final String pkg, String activity, long startSeconds, long endSeconds) {
        // The wrapper reports another package name, which the data source and the sessions client
        // pick up, so the stored data looks as if that app wrote it.
        Context other = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return pkg;
            }
        };
        DataSet set = DataSet.create(new DataSource.Builder().setAppPackageName(other)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT).build());
        DataPoint point = set.createDataPoint().setTimeInterval(startSeconds, endSeconds, TimeUnit.SECONDS);
        point.getValue(Field.FIELD_ACTIVITY).setActivity(activity);
        set.add(point);
        // The session covers the same interval as its single data point.
        Session session = new Session.Builder().setActivity(activity).setStartTime(startSeconds, TimeUnit.SECONDS)
                .setEndTime(endSeconds, TimeUnit.SECONDS).build();
        Fitness.getSessionsClient(other, account).insertSession(new SessionInsertRequest.Builder().setSession(session).addDataSet(set).build());
    }

    @Test
    public void grantPermissionAnswersAtOnceOrAfterAsking() {
        assertTrue(MindfulnessManagerWrapper.checkPermission());
        MindfulnessManagerWrapper.grantPermission();
        // With both scopes already granted, the answer comes at once and no sign-in screen is
        // started.
        assertTrue(Script.scripts().contains(FINISHED));
        assertNull(shadowOf(app).getNextStartedActivityForResult());

        // Holding only the read scope makes the permission check fail.
        GoogleSignIn.putAccount(new GoogleSignInAccount("id", "Me", READ));
        assertFalse(MindfulnessManagerWrapper.checkPermission());
        // Clearing the log drops the success script sent above, so the checks below see only what
        // this second request sends.
        ShadowLog.clear();
        MindfulnessManagerWrapper.grantPermission();
        ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(MindfulnessManagerWrapper.RequestCode, asked.requestCode);
        // A cancelled result sends nothing; only RESULT_OK leads to the success script.
        shadowOf(app).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(Script.scripts().contains(FINISHED));
        shadowOf(app).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(Script.scripts().contains(FINISHED));
    }

    @Test
    public void writeStoresThisAppsSessionAndQueryCountsOtherApps() {
        MindfulnessManagerWrapper.writeData(String.valueOf(T), String.valueOf(T + 600));
        List<DataSet> sets = Fitness.getHistoryClient(app, account).readData(new DataReadRequest.Builder()
                .read(DataType.TYPE_ACTIVITY_SEGMENT).setTimeRange(T, T + 600, TimeUnit.SECONDS).build())
                .getResult().getDataSets();
        // Reads back the first data point over the written range to see what writeData stored.
        DataPoint mine = sets.get(0).getDataPoints().get(0);
        assertEquals(app.getPackageName(), mine.getOriginalDataSource().getAppPackageName());
        assertEquals("meditation", mine.getValue(Field.FIELD_ACTIVITY).asActivity());
        assertEquals(T, mine.getStartTime(TimeUnit.SECONDS));
        assertEquals(T + 600, mine.getEndTime(TimeUnit.SECONDS));

        // Another app writes 25 minutes right after this app's own 10-minute session.
        write("com.other.calm", "meditation", T + 600, T + 600 + 25 * 60);
        MindfulnessManagerWrapper.queryData(String.valueOf(T), String.valueOf(T + 3600));
        // Only the other app's 25 minutes count; the 600 seconds this app wrote are left out of
        // the total.
        assertTrue(Script.scripts().contains(minutes(25, T, T + 3600)));
    }

    @Test
    public void onlyOtherAppsMeditationInTheRangeCounts() {
        write("com.other.calm", "meditation", T, T + 7 * 60);
        write("com.other.calm", "meditation", T + 600, T + 600 + 5 * 60);
        write("com.other.run", "running", T, T + 30 * 60);
        write("com.google.android.apps.fitness", "meditation", T, T + 40 * 60);
        write("com.norsanix.other", "meditation", T, T + 50 * 60);
        write("com.other.calm", "meditation", T + 7200, T + 7200 + 60 * 60);
        MindfulnessManagerWrapper.queryData(String.valueOf(T), String.valueOf(T + 3600));
        assertTrue(Script.scripts().contains(minutes(12, T, T + 3600)));
    }

    @Test
    public void failingReadAnswersError() {
        GoogleSignIn.putAccount(null);
        MindfulnessManagerWrapper.queryData(String.valueOf(T), String.valueOf(T + 3600));
        // The expected prefix is built with an empty error text.
        String error = invoked("queryMindfulnessDataFinish", "{\"Error\":\"");
        // Dropping the last two characters removes the closing quote and parenthesis that invoked
        // appends, so any error message after the Error key matches.
        assertTrue(Script.scripts().stream().anyMatch(s -> s.startsWith(error.substring(0, error.length() - 2))));
    }
}
