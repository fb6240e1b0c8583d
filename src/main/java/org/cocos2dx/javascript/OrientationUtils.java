/*
 * Turns sensor angles from OrientationEventListener into one of four rotation codes. While
 * detection is on, it reports the matching name ("portrait", "landscapeLeft" or "landscapeRight")
 * to JS as onOrientationChanged. init must run first to build the listener, and startDetect and
 * stopDetect switch both the listener and the reporting. setOrientation asks Utils.appActivity for
 * a screen orientation. getOrientation reads the listener's last code without sending anything.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationUtils {

    private static String TAG = "OrientationUtils";

    /**
     * The codes run from 1 to 4, so the listener's starting value 0 matches none of them until the
     * first angle is classified.
     */
    private final static int ROTATION_0 = 1;
    private final static int ROTATION_90 = 2;
    private final static int ROTATION_180 = 3;
    private final static int ROTATION_270 = 4;

    private static OrientationListener myOrientationListener;
    private static boolean enableDetect ;

    /**
     * Builds the listener but leaves it disabled, with reporting off, until startDetect is called.
     */
    public static void init(Context context){
        enableDetect = false;
        myOrientationListener = new OrientationListener(context);
    }

    public static void startDetect(){
        LogUtil.d(TAG , "====OrientationUtils startDetect====");
        if(myOrientationListener == null){
            return;
        }
        enableDetect = true;
        // Sends the current code right away so JS has a value before the next sensor event;
        // enableDetect must already be true or this returns early.
        updateGameOrientationByRotation();
        myOrientationListener.enable();
    }

    public static void stopDetect(){
        LogUtil.d(TAG , "====OrientationUtils stopDetect====");
        if(myOrientationListener == null){
            return;
        }
        enableDetect = false;
        myOrientationListener.disable();
    }

    /**
     * Any string other than the two landscape names, "portrait" included, locks the screen to
     * portrait.
     */
    public static void setOrientation(String orientation){
        LogUtil.d(TAG , "setOrientation: " + orientation);
        if(orientation.equals("landscapeLeft")){
            Activity activity = Utils.appActivity;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(orientation.equals("landscapeRight")){
            Activity activity = Utils.appActivity;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }else{
            Activity activity = Utils.appActivity;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Both upright codes give "portrait"; ROTATION_270 maps to "landscapeRight" and ROTATION_90
     * maps to "landscapeLeft".
     */
    public static String getOrientation(){
        LogUtil.d(TAG , "getOrientation rotation: " + myOrientationListener.rotation);
        if(myOrientationListener.rotation == ROTATION_0){
            return "portrait";
        }else if(myOrientationListener.rotation == ROTATION_180){
            return "portrait";
        }if(myOrientationListener.rotation == ROTATION_270){
            return "landscapeRight";
        }else if(myOrientationListener.rotation == ROTATION_90){
            return "landscapeLeft";
        }else{
            LogUtil.d(TAG, "onOrientationChanged unknown PORTRAIT");
            return "portrait";
        }
    }

    /**
     * Runs on every sensor event, not only when the code changes, so JS can receive the same name
     * many times in a row; code 0 sends nothing.
     */
    private static void updateGameOrientationByRotation() {
        if(myOrientationListener == null){
            return;
        }

        if (!enableDetect) {
            return;
        }
        if(myOrientationListener.rotation == ROTATION_0){
            Utils.InfoToJs("onOrientationChanged" , "portrait");
        }else if(myOrientationListener.rotation == ROTATION_180){
            Utils.InfoToJs("onOrientationChanged" , "portrait");
        }if(myOrientationListener.rotation == ROTATION_270){
            Utils.InfoToJs("onOrientationChanged" , "landscapeRight");
        }else if(myOrientationListener.rotation == ROTATION_90){
            Utils.InfoToJs("onOrientationChanged" , "landscapeLeft");
        }
    }

    private static class OrientationListener extends OrientationEventListener {

        private int rotation = 0;

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Angles are degrees from 0 to 359, or -1 when the device lies flat. Leaving a
            // non-upright code needs an angle below 35 or above 325, which resets the code to
            // ROTATION_0. Angles in the gaps between the three windows keep the current code. For
            // example, at ROTATION_90 an angle of 230 keeps ROTATION_90 and 30 gives ROTATION_0,
            // while from ROTATION_0 an angle of 100 gives ROTATION_270.
            if((orientation >= 35 && orientation <= 325) || rotation == ROTATION_0){
                if((orientation > 145 && orientation < 215) && rotation != ROTATION_180){
                    //竖屏倒置
                    rotation = ROTATION_180;
                    LogUtil.d(TAG, "onOrientationChanged REVERSE PORTRAIT");
                }else if ((orientation > 55 && orientation < 125) && rotation != ROTATION_270){
                    //横屏 (home 圆点在 左侧)
                    rotation = ROTATION_270;
                    LogUtil.d(TAG, "onOrientationChanged REVERSE LANDSCAPE RIGHT");
                }else if ((orientation > 235 && orientation < 305) && rotation != ROTATION_90){
                    //横屏 (home 圆点在右侧)
                    rotation = ROTATION_90;
                    LogUtil.d(TAG, "onOrientationChanged LANDSCAPE LEFT");
                }
            }else{
                //竖屏
                rotation = ROTATION_0;
                LogUtil.d(TAG, "onOrientationChanged PORTRAIT");
            }
            updateGameOrientationByRotation();
        }
    }

}
