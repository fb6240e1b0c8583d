/*
 * Gives JS the device position as a "longitude;latitude" string through Android's LocationManager,
 * with all state static and shared. The constructor must run once to set mActivity before any
 * other method is called. getLngAndLat always returns at once. It takes the most accurate last
 * known fix among enabled providers, then falls back to the last fix the listener stored. Failing
 * both, it starts network updates and returns "" so that a later call can succeed.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocationUtils {
    private static String TAG = "LocationUtils";

    /**
     * Static, but set only by the constructor; requestPermission and getLngAndLat both dereference
     * it.
     */
    private static Activity mActivity;

    /**
     * Written by both the listener and getLngAndLat, and read only when no enabled provider has a
     * last known location.
     */
    private static Location currentLocation = null;
    private static LocationManager locationManager = null;
    private static LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.d(TAG , "onStatusChanged provider = " + provider );
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.d(TAG , "onProviderEnabled provider = " + provider );
        }

         // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.d(TAG , "onProviderDisabled provider = " + provider );
        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.d(TAG , "onLocationChanged location = " + location );
            currentLocation = location;
        }
    };

    public LocationUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Passed to requestPermissions. The grant arrives later through the activity's permission
     * callback, so requestPermission returns before the user answers.
     */
    public final static int RequestCode = 2000;

    public static void requestPermission(){
        if(!checkLocationPermission()) {
            ActivityCompat.requestPermissions( mActivity , new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION} , RequestCode);
        }
    }

    private static boolean checkLocationPermission(){
        return ContextCompat.checkSelfPermission( Cocos2dxActivity.getContext() , android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissions(){
        return checkLocationPermission();
    }

    @SuppressLint("MissingPermission")
    public static String getLngAndLat(){
        //获取地理位置管理器
        locationManager = (LocationManager)mActivity.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);

        LogUtil.d(TAG , "providers = " + providers);

        String locationProvider = null;
        // This branch only checks that GPS or network is enabled; the loop below still queries
        // every enabled provider.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }else{
            // 跳转到系统GPS设置界面，引导用户打开GPS
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // With neither provider enabled, it opens the location settings screen and returns ""
            // without checking permission or starting updates.
            mActivity.startActivity(intent);

            LogUtil.d(TAG , "getLngAndLat no gps");
            return "";
        }

        // Permission is checked after providers, so with GPS on and no grant the result is "" with
        // no prompt; requestPermission has to be called separately.
        if(!checkLocationPermission()){
            LogUtil.d(TAG , "getLngAndLat no permission");
            return "";
        }

        LogUtil.d(TAG , "getLngAndLat locationProvider = " + locationProvider);

        Location bestLocation = null;

        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A lower accuracy value means a tighter radius in meters. For example, a GPS fix at
            // 12 m replaces a network fix at 40 m.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }

        LogUtil.d(TAG , "getLngAndLat bestLocation = " + bestLocation);

        if(bestLocation != null){
            currentLocation = bestLocation;
            // Longitude comes first: a fix at latitude 39.9, longitude 116.4 gives "116.4;39.9".
            String ll = bestLocation.getLongitude() + ";" + bestLocation.getLatitude();

            LogUtil.d(TAG , "getLngAndLat ll = " + ll);

            // 终止定位请求
            locationManager.removeUpdates(locationListener);
            return ll;
        }else if(currentLocation != null){
            String ll = currentLocation.getLongitude() + ";" + currentLocation.getLatitude();
            LogUtil.d(TAG , "getLngAndLat currentLocation = " + ll);
            locationManager.removeUpdates(locationListener);
            return ll;
        }else {
            // 监视地理位置变化
            // 第一个参数：位置提供器
            // 第二个参数:位置信息更新周期(单位：毫秒)
            // 第三个参数：位置变化最小距离(单位：米)设置为0，则无论位置移动多少都会更新
            // 第四个参数：监听位置事件触发时的回调函数
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000 ,0, locationListener , Looper.getMainLooper());
            LogUtil.d(TAG , "getLngAndLat no ll");
            return "";
        }
    }



}
