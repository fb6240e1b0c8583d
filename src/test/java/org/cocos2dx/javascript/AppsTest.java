/*
 * Robolectric tests that start the activity through Script and fake installed packages, icons and
 * resolvable intents with ShadowPackageManager. They check the messages Utils sends to the script,
 * the icon files it writes, and the activities it starts, including a share chooser and its
 * result.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.io.File;

import org.apache.commons.text.StringEscapeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** The installed-app list with icons, and links out. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    private AppActivity app;
    private ShadowPackageManager pm;
    private ShadowActivity sa;

    @Before
    public void setUp() {
        // The package manager shadow is kept to fake installs, and the activity shadow to read the
        // intents that were started.
        app = Script.start();
        pm = shadowOf(app.getPackageManager());
        sa = shadowOf(app);
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = flags;
        pm.installPackage(p);
        // Each fake package gets a 4x4 bitmap icon, so any icon file written from it has nonzero
        // length.
        pm.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    private static ResolveInfo activity(String pkg) {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        // This name is why the launched component later flattens to pkg/.Main.
        r.activityInfo.name = pkg + ".Main";
        r.activityInfo.applicationInfo = new ApplicationInfo();
        r.activityInfo.applicationInfo.packageName = pkg;
        return r;
    }

    private File icon(String name) {
        // Icon files are expected in the files dir, named after the package with dots turned to
        // underscores.
        return new File(app.getFilesDir(), name + ".png");
    }

    @Test
    public void appListDropsDialersSelfSystemAndBlackListedAndSortsByPinyin() throws Exception {
        install("com.x.zebra", "斑马", 0);
        install("com.x.fox", "阿狸", 0);
        install("com.android.chrome", "Chrome", ApplicationInfo.FLAG_SYSTEM);
        install("com.x.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        install("com.sec.android.gallery3d", "Gallery", 0);
        install("com.x.dialer", "Dialer", 0);
        // Resolving ACTION_DIAL to com.x.dialer is what marks that package as a dialer, to be left
        // out of the list.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), activity("com.x.dialer"));

        // The expected list leaves out com.x.sys, the gallery package and the dialer, but keeps
        // one FLAG_SYSTEM package. Labels are sorted by pinyin, so 阿狸 (a) comes before 斑马 (b).
        Utils.getPKList("zh");
        String sent = Script.event("AppListLoadSuccess",
                StringEscapeUtils.escapeJava("Chrome:com.android.chrome;阿狸:com.x.fox;斑马:com.x.zebra"));
        // The list arrives asynchronously, so the test polls for up to 500 × 10 ms, which is 5 s.
        for (int i = 0; i < 500 && !Script.scripts().contains(sent); i++) Thread.sleep(10);
        assertTrue(Script.scripts().contains(sent));
        assertTrue(icon("com_x_fox").length() > 0);
        assertTrue(icon("com_android_chrome").length() > 0);
        // No icon exists for the dropped system package until getAppIconByPackageName asks for it
        // below.
        assertFalse(icon("com_x_sys").exists());

        Utils.getAppIconByPackageName("com.x.sys");
        assertTrue(icon("com_x_sys").length() > 0);
        assertEquals("Focus Plant", Utils.getAppName(app));
    }

    @Test
    public void linksOutStartTheIntentsBuilt() {
        String market = "https://play.google.com/store/apps/details?id=com.x.a";
        // With no store app installed, the link opens in a custom tab: an ACTION_VIEW that has the
        // session extra and no package.
        Utils.openMarketApp("com.x.a");
        Intent web = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(market, web.getDataString());
        assertTrue(web.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertNull(web.getPackage());

        install("com.android.vending", "Store", 0);
        // Once the store package resolves the same URL, openMarketApp sends the link straight to
        // that package.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market))
                .setPackage("com.android.vending"), activity("com.android.vending"));
        Utils.openMarketApp("com.x.a");
        assertEquals("com.android.vending", sa.getNextStartedActivity().getPackage());
        assertTrue(Utils.checkAppExist("com.android.vending"));
        assertFalse(Utils.checkAppExist("com.x.none"));

        install("com.x.game", "Game", 0);
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.x.game"), activity("com.x.game"));
        Utils.launchApp("com.x.game");
        assertEquals("com.x.game/.Main", sa.getNextStartedActivity().getComponent().flattenToShortString());
        Utils.launchAppWithParams("com.x.game", "level=2");
        assertEquals("level=2", sa.getNextStartedActivity().getStringExtra("params"));
        // A package with no launchable activity opens nothing.
        Utils.launchApp("com.x.none");
        Utils.launchAppWithParams("com.x.none", "level=2");
        assertNull(sa.getNextStartedActivity());
    }

    @Test
    public void shareSendsImageThroughFileProviderAndReportsSuccess() {
        Utils.nativeShare("share.png");
        ShadowActivity.IntentForResult chooser = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content://com.norsanix.focus.china.mi.fileprovider/files/share.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Only RESULT_OK sends nativeShareSuccess to the script; a cancel sends nothing.
        sa.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(Script.sent("nativeShareSuccess", ""));
        sa.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(Script.sent("nativeShareSuccess", ""));
    }
}
