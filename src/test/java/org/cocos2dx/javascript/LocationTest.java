/*
 * Checks LocationUtils' permission request and its last-known position under a shadow
 * LocationManager. setUp enables both GPS and network providers with last fixes of 5 m and 50 m
 * accuracy, so the one that answers shows how the choice is made. Results come back as "lng;lat",
 * or empty when the permission or every provider is missing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.*;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** Location permission and the last known position. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static final String GPS = LocationManager.GPS_PROVIDER, NET = LocationManager.NETWORK_PROVIDER;
    private AppActivity app;
    private ShadowLocationManager lm;

    @Before
    public void setUp() {
        app = Script.start();
        lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setProviderEnabled(GPS, true);
        lm.setProviderEnabled(NET, true);
        // GPS holds the more precise fix (5 m against 50 m) and is the one expected back.
        lm.setLastKnownLocation(GPS, at(GPS, 116.4, 39.9, 5));
        lm.setLastKnownLocation(NET, at(NET, 121.5, 31.2, 50));
    }

    private static Location at(String provider, double lng, double lat, float accuracy) {
        Location l = new Location(provider);
        l.setLongitude(lng);
        l.setLatitude(lat);
        l.setAccuracy(accuracy);
        return l;
    }

    @Test
    public void withoutPermissionItAsksAndAnswersEmpty() {
        // Without the permission, the request asks for coarse location only, under
        // LocationUtils.RequestCode, and the position answers empty.
        LocationUtils.requestPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        assertEquals(LocationUtils.RequestCode, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        assertEquals("", LocationUtils.getLngAndLat());
    }

    @Test
    public void withPermissionTheMostPreciseLastPositionAnswers() {
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // This is the GPS fix, with longitude first and latitude second.
        assertEquals("116.4;39.9", LocationUtils.getLngAndLat());
        LocationUtils.requestPermission();
        // With the permission already granted, no request is made.
        assertNull(shadowOf(app).getLastRequestedPermission());
    }

    @Test
    public void noProviderOpensLocationSettings() {
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both providers off, the position is empty and the system location settings screen
        // is opened instead.
        lm.setProviderEnabled(GPS, false);
        lm.setProviderEnabled(NET, false);
        assertEquals("", LocationUtils.getLngAndLat());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
