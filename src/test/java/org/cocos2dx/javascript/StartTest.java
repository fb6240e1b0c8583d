/*
 * Tests start-up: launching AppActivity sets the statics the wrappers read. It also tests that the
 * application's attachBaseContext hook trims the provider list before providers are created. The
 * hook test builds provider entries and puts them in the bound-application data that
 * ActivityThread holds. It then runs the hook and calls HookUtil.initProvider to create the
 * deferred providers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.service.admediator.AdMediatorWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appActivityStartsEveryWrapperAndDestroysClean() {
        // setup drives the activity through create, start and resume, so the statics below are set
        // by start-up alone.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertSame(activity, Utils.appActivity);
        assertSame(activity, AdMediatorWrapper.app);
        assertNotNull(AppActivity.accountHelper);
        assertNotNull(AppActivity.phoneState);
        assertTrue(Utils.logFilePath.endsWith("/log.txt"));
        // Running the rest of the lifecycle checks that teardown finishes without throwing.
        controller.pause().stop().destroy();
    }

    /** A provider that the hook must hold back until initProvider. */
    public static class HeldBackProvider extends ContentProvider {
        /**
         * Static so the test can see creation without holding the instance; it is reset before
         * use.
         */
        static boolean created;

        @Override public boolean onCreate() { created = true; return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Fills the fields a provider entry needs for this app's package.
     */
    private static ProviderInfo provider(Context context, String authority, String name) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = name;
        info.packageName = context.getPackageName();
        info.applicationInfo = context.getApplicationInfo();
        return info;
    }

    @Test
    public void hookKeepsTheMiProviderAndDefersTheOthersUntilInitProvider() {
        Context context = RuntimeEnvironment.getApplication();
        // The list of providers to install lives on the bound-application data of the current
        // ActivityThread, reached by reflection.
        Object bindData = ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mBoundApplication");
        ProviderInfo mi = provider(context, "com.norsanix.focus.china.mi.mi_provider", HeldBackProvider.class.getName());
        ProviderInfo other = provider(context, "com.norsanix.focus.china.mi.other", HeldBackProvider.class.getName());
        // A mutable ArrayList, so the hook can remove entries from it.
        ReflectionHelpers.setField(bindData, "providers", new ArrayList<>(Arrays.asList(mi, other)));
        HeldBackProvider.created = false;

        new MainApplication().attachBaseContext(context);
        List<ProviderInfo> left = ReflectionHelpers.getField(bindData, "providers");
        // Only the provider whose authority ends in mi_provider is left in the list; the other is
        // taken out.
        assertEquals(Arrays.asList(mi), left);
        // Both entries name the same class, so the flag staying false shows the hook created
        // neither.
        assertEquals(false, HeldBackProvider.created);

        HookUtil.initProvider(context);
        // The deferred provider is created only by initProvider.
        assertTrue(HeldBackProvider.created);
    }
}
