/*
 * Uses reflection on the hidden android.app.ActivityThread to hold back most of the app's content
 * providers during startup. attachContext grabs the current ActivityThread.
 * hookInstallContentProvider then rewrites the bound application's provider list to keep only the
 * entry matching one fixed authority, saving the rest in providers. initProvider later installs
 * the saved entries through installContentProviders. attachContext therefore has to run before the
 * framework reads that list, and before initProvider, which depends on the static fields
 * attachContext fills.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HookUtil {
    private static final String TAG = "HookUtil";
    /**
     * Typed Object because it is passed straight to Method.invoke; it holds the held-back
     * ProviderInfo entries.
     */
    private static Object providers;
    // activityThread是主线程
    private static Object currentActivityThread;
    private static Method installContentProvidersMethod;

    // 在此方法中，利用反射获取 主线程中原有的ContentProviders，然后用反射改变对象主线程中的Provider值
    public static void attachContext() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

        Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
        currentActivityThreadMethod.setAccessible(true);
        // currentActivityThread is static, so invoke takes a null receiver.
        currentActivityThread = currentActivityThreadMethod.invoke(null);

        hookInstallContentProvider(activityThreadClass);
    }

    private static void hookInstallContentProvider(Class<?> activityThreadClass) throws Exception {
        Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
        mBoundApplicationField.setAccessible(true);
        // activityThread类中的mBoundApplication成员变量
        // activityThread的ContentProvider 就存储在此参数内的。
        Object mBoundApplication = mBoundApplicationField.get(currentActivityThread);

        // AppBindData类中含有ProviderInfo
        Field providersField = mBoundApplication.getClass().getDeclaredField("providers");
        providersField.setAccessible(true);
        // 获取系统原有的ContentProviders
        ArrayList<ProviderInfo> oldProviders = (ArrayList<ProviderInfo>) providersField.get(mBoundApplication);

        ArrayList<ProviderInfo> newProviders = new ArrayList<>();
        ArrayList<ProviderInfo> providersList = new ArrayList<>();

        //遍历，将我们自己的Provider提取出来，其他Provider重新组装
        for (ProviderInfo providerInfo : oldProviders) {
            // Only the provider with this authority stays in the list written back. All others go
            // to providersList in their original order.
            if (providerInfo.authority.equals("com.norsanix.focus.china.mi.mi_provider")) {
                newProviders.add(providerInfo);
            } else {
                providersList.add(providerInfo);
            }
        }
        providers = providersList;
        //把我们自己的mProviderInfo注入到主线程中,主要用于后续的初始化
        providersField.set(mBoundApplication, newProviders);
        // 获取处理provider的方法
        installContentProvidersMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class, List.class);
        installContentProvidersMethod.setAccessible(true);
    }

    /**
     * If attachContext never ran or failed, the null method makes invoke throw
     * NullPointerException. That exception is caught and only logged, so the held-back providers
     * stay uninstalled.
     */
    public static void initProvider(Context context) {
        Log.d(TAG, "initProvider start: ");
        try {
            // 执行初始化
            installContentProvidersMethod.invoke(currentActivityThread, context, providers);
        } catch (Exception e) {
            Log.e(TAG, "initProvider err: " + e);
            e.printStackTrace();
        }
    }

}
