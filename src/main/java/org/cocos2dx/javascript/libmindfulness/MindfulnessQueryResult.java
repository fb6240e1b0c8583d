package org.cocos2dx.javascript.libmindfulness;

import org.cocos2dx.javascript.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What queryData answers to the script: the minutes found and the queried range in seconds, as
 * JSON.
 */
public class MindfulnessQueryResult {
    private static String TAG = "Meditation";

    public String totalMinutes;
    public String startSeconds;
    public String endSeconds;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("totalMinutes", totalMinutes);
            json.put("startSeconds", startSeconds);
            json.put("endSeconds", endSeconds);
        } catch (JSONException e) {
            LogUtil.e(TAG, "toString " + e);
        }
        return json.toString();
    }
}
