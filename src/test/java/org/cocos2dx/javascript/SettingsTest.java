/*
 * Tests Utils checks and settings screens against Robolectric shadows. Each check follows its
 * shadow's value. Each apply call starts an activity whose action and package URI are read back
 * from the shadow activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Settings screens and stored values. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Package URI of the app under test, which the details and overlay screens carry as data.
     */
    private static final String PKG = "package:com.norsanix.focus.china.mi";
    private AppActivity app;
    private ShadowActivity sa;

    @Before
    public void setUp() {
        app = Script.start();
        sa = shadowOf(app);
    }

    private Intent next(String action) {
        // Takes the next started activity and fails unless its action matches.
        Intent i = sa.getNextStartedActivity();
        assertEquals(action, i.getAction());
        return i;
    }

    @Test
    public void settingsScreensOpenAndAnswer() {
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(Utils.checkPopupWindowPermission());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(Utils.checkPopupWindowPermission());
        Utils.applyPopupWindowPermission();
        // The overlay screen is started for a result; the others use a plain start.
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, r.intent.getAction());
        assertEquals(PKG, r.intent.getDataString());

        ShadowPowerManager power = shadowOf(app.getSystemService(android.os.PowerManager.class));
        power.setIgnoringBatteryOptimizations(app.getPackageName(), false);
        assertFalse(Utils.checkBatteryPermissionValid());
        power.setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertTrue(Utils.checkBatteryPermissionValid());
        Utils.applyBatteryOptimizeSetting();
        next(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        Utils.openAppSetting();
        assertEquals(PKG, next(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        Utils.applyNotificationUsePermission();
        next(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

        String key = "enabled_notification_listeners";
        // An empty listener list fails the check, while a component under the app's package passes
        // it.
        Settings.Secure.putString(app.getContentResolver(), key, "");
        assertFalse(Utils.checkNotificationUsePermission());
        Settings.Secure.putString(app.getContentResolver(), key, "com.norsanix.focus.china.mi/a.Listener");
        assertTrue(Utils.checkNotificationUsePermission());
    }

    @Test
    public void autostartScreenForKnownMakerElseAppDetails() {
        // Only this exact casing opens the autostart component; the lowercase spelling below falls
        // back to the app details screen with no component.
        ShadowBuild.setManufacturer("Xiaomi");
        Utils.allowInBackground();
        assertEquals("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                sa.getNextStartedActivity().getComponent().flattenToString());
        ShadowBuild.setManufacturer("xiaomi");
        Utils.allowInBackground();
        Intent i = next(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(PKG, i.getDataString());
        assertNull(i.getComponent());
        // Resets the manufacturer so later tests see the default.
        ShadowBuild.reset();
    }

    @Test
    public void destroyTimeAndUniqueIdAreKept() {
        Utils.saveOnDestroyLocal("1700000000");
        assertEquals("1700000000", Utils.getOnDestroyLocal());
        // While this flag is set, saving is followed by a read of "0" instead of either saved
        // time.
        Utils.popupWindowAlreadyFail = true;
        Utils.saveOnDestroyLocal("1700000001");
        Utils.popupWindowAlreadyFail = false;
        assertEquals("0", Utils.getOnDestroyLocal());

        Utils.uniqueID = null;
        String id = Utils.getUUID(app);
        assertEquals(id, Utils.getUUID(app));
        // The id stays the same after the cached field is cleared, so it is also kept outside that
        // field.
        Utils.uniqueID = null;
        assertEquals(id, Utils.getUUID(app));
    }
}
