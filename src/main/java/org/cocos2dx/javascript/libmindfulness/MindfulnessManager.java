/*
 * Reads and writes meditation activity segments through the Google Fit history and sessions
 * clients for the last signed-in Google account. One FitnessOptions, built in the constructor with
 * read and write access to activity segments, backs both the permission check and the permission
 * request. queryData reads segments in a millisecond range and sums the minutes of meditation
 * points that come from other apps' packages. It sends the total back to script through
 * MindfulnessManagerWrapper.InvokeMethod. writeData inserts one meditation session covering a
 * range and only logs the outcome.
 */
package org.cocos2dx.javascript.libmindfulness;

import android.app.Activity;

import androidx.annotation.NonNull;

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
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.LogUtil;

public class MindfulnessManager {

    /**
     * Built once in the constructor and shared by checkPermission and grantPermission, so both
     * test the same pair of scopes.
     */
    private FitnessOptions fitnessOptions;
    private static String TAG = "Meditation";
    private static MindfulnessManager instance;

    /**
     * Created on the first call and reused afterwards; the wrapper reaches this class only through
     * this accessor.
     */
    public static MindfulnessManager getInstance() {
        if (instance == null) {
            instance = new MindfulnessManager();
        }
        return instance;
    }

    public MindfulnessManager() {
        // Read and write access are both added to the same builder, so one consent covers both
        // queryData and writeData.
        FitnessOptions.Builder builder = FitnessOptions.builder();
        {
            builder.addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ);
            builder.addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE);
            fitnessOptions = builder.build();
        }
    }

    /**
     * Check Permission
     */

    public boolean checkPermission(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // True only when the last signed-in account already holds both activity-segment scopes in
        // fitnessOptions.
        return GoogleSignIn.hasPermissions(account, fitnessOptions);
    }

    public void grantPermission(Activity activity, int code) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // When a scope is missing, the consent flow starts under the given request code and the
        // outcome returns to the activity under that code; otherwise no screen is shown and
        // success is reported at once.
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            GoogleSignIn.requestPermissions(activity, code, GoogleSignIn.getLastSignedInAccount(activity), fitnessOptions);
        }
        else {
            // Already granted, so script is told immediately through the same callback it would
            // get after consent.
            MindfulnessManagerWrapper.onGrantPermissionFinish();
        }
    }


    /**
     * Query data from Fitness Client
     */
    public void queryData(Activity activity, final long startMillis, final long endMillis) {
        DataReadRequest.Builder request = new DataReadRequest.Builder();
        {
            request.read(DataType.TYPE_ACTIVITY_SEGMENT);
            // Both bounds are in milliseconds, as the wrapper passes seconds multiplied by 1000.
            request.setTimeRange(startMillis, endMillis, TimeUnit.MILLISECONDS);
        }
        DataReadRequest readRequest = request.build();

        // The read is asynchronous; either the success or the failure listener runs later with the
        // result.
        Task<DataReadResponse> task = Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).readData(readRequest);
        task.addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
            @Override
            public void onSuccess(DataReadResponse dataReadResponse) {
                List<DataSet> dataSets = dataReadResponse.getDataSets();

                LogUtil.d(TAG,">> query data success " + dataSets.size());
                // Minutes are summed across every returned data set, so the reply is one total for
                // the whole range.
                long requestMinutes = 0;
                for (DataSet dataSet : dataSets) {
                    requestMinutes += getMindfulMinutes(dataSet);
                }

                MindfulnessQueryResult queryResult = new MindfulnessQueryResult();
                queryResult.totalMinutes = String.valueOf(requestMinutes);
                // The requested range is echoed back in whole seconds by integer division; for
                // example 90500 ms gives "90".
                queryResult.startSeconds = String.valueOf(startMillis/1000);
                queryResult.endSeconds = String.valueOf(endMillis/1000);
                MindfulnessManagerWrapper.InvokeMethod("queryMindfulnessDataFinish", queryResult.toString());
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogUtil.d(TAG,">> query data error " + e.toString());
                // Failure uses the same callback name as success, but the payload is a JSON object
                // with only an Error key holding the exception text.
                MindfulnessManagerWrapper.InvokeMethod("queryMindfulnessDataFinish", String.format("{\"Error\":\"%s\"}", e.toString()));
            }
        });

    }

    /**
     * Private helpers
     * Only data from packages other than the excluded ones is counted.
     */
    private boolean fromThirdDataSource(String packageName) {
        if (packageName.contains("com.norsanix")) {
            return false;
        }
        if (packageName.contains("com.google")) {
            return false;
        }
        return true;
    }

    /**
     * Logs each point's type, source package, start and end as local date-time text, and every
     * field with its value.
     */
    private void dumpDataSet(DataSet dataSet) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (DataPoint dp : dataSet.getDataPoints()) {
            LogUtil.i(TAG,"Data point:");
            LogUtil.i(TAG,"\tType: " + dp.getDataType().getName());
            LogUtil.i(TAG,"\tPackage name: " + dp.getOriginalDataSource().getAppPackageName());
            LogUtil.i(TAG,"\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            LogUtil.i(TAG,"\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for(Field field : dp.getDataType().getFields()) {
                LogUtil.i(TAG,"\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
            }
        }
    }

    /**
     * Each minute count is end minus start after both times are truncated to whole minutes, so
     * crossing a minute boundary matters. A point from 10:00:50 to 10:01:10 counts 1 minute, while
     * one from 10:00:10 to 10:00:50 counts 0.
     */
    private long getMindfulMinutes(DataSet dataSet) {
        long requestMinutes = 0;
        for (DataPoint dp : dataSet.getDataPoints()) {
            LogUtil.i(TAG,"Data point:");
            // Any exception raised by one point, such as a missing activity field, is logged and
            // that point is skipped, so the rest of the sum still completes.
            try {
                // Because of the short-circuit &&, the package filter runs only for points whose
                // activity is "meditation".
                if (dp.getValue(Field.FIELD_ACTIVITY).asActivity().equals("meditation") && fromThirdDataSource(dp.getOriginalDataSource().getAppPackageName())){
                    requestMinutes = requestMinutes + dp.getEndTime(TimeUnit.MINUTES) - dp.getStartTime(TimeUnit.MINUTES);
                    LogUtil.d(TAG, "data package name: " + dp.getOriginalDataSource().getAppPackageName());
                }
            }
            catch (Exception e) {
                LogUtil.d(TAG, "data point is not Meditation activity");
            }
        }
        return requestMinutes;
    }

    /**
     * Save Meditation data to data source
     */
    public void writeData(Activity activity, final long startMillis, final long endMillis) {
        DataSource.Builder dataSourceBuilder = new DataSource.Builder();
        {
            // Marks the source with this app's package, which becomes the original source package
            // of the written point.
            dataSourceBuilder.setAppPackageName(activity);
            dataSourceBuilder.setDataType(DataType.TYPE_ACTIVITY_SEGMENT);
            dataSourceBuilder.setStreamName(TAG + " - mindful time");
            dataSourceBuilder.setType(DataSource.TYPE_RAW);
        }
        // One point spans the whole interval with the activity set to meditation.
        DataSet dataSet = DataSet.create(dataSourceBuilder.build());
        {
            DataPoint dataPoint =  dataSet.createDataPoint();
            {
                dataPoint.setTimeInterval(startMillis, endMillis, TimeUnit.MILLISECONDS);
                dataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("meditation");
            }
            dataSet.add(dataPoint);
        }

        // The session uses the same start and end as the data point it carries.
        Session session = new Session.Builder()
                .setActivity("meditation")
                .setStartTime(startMillis, TimeUnit.MILLISECONDS)
                .setEndTime(endMillis, TimeUnit.MILLISECONDS)
                .build();

        SessionInsertRequest sessionInsertRequest  = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(dataSet)
                .build();

        // The result is only logged; unlike queryData, nothing is reported back to script.
        Task<Void> task = Fitness.getSessionsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).insertSession(sessionInsertRequest);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.d(TAG,">> write session data success");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogUtil.d(TAG,">> write session data error " + e.toString());
            }
        });
    }
}
