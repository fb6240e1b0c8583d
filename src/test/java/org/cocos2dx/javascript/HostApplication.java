package org.cocos2dx.javascript;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the host starts it. Android hands the bound app its manifest's providers before the
 * Application attaches; Robolectric leaves that list null, so it is filled here first.
 */
public class HostApplication extends MainApplication {
    @Override
    protected void attachBaseContext(Context base) {
        List<ProviderInfo> providers = new ArrayList<>();
        try {
            ProviderInfo[] declared = base.getPackageManager()
                    .getPackageInfo(base.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            providers.addAll(Arrays.asList(declared));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Object bindData = ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mBoundApplication");
        ReflectionHelpers.setField(bindData, "providers", providers);
        super.attachBaseContext(base);
    }
}
