/*
 * Tests OrientationUtils posture detection and locking by feeding a shadow accelerometer gravity
 * vectors for chosen device angles. Each accelerometer event sends one onOrientationChanged
 * script, even when the posture does not change, and tilt returns all of them sent so far.
 * setOrientation maps posture names to requested activity orientations.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.hardware.*;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Orientation detection from the accelerometer, and locking. */
@RunWith(RobolectricTestRunner.class)
public class OrientationTest {
    private AppActivity app;
    private ShadowSensorManager sensors;
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void setUp() {
        sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        // The accelerometer is registered before the activity starts so detection has a sensor to
        // listen on.
        sensors.addSensor(accel);
        app = Script.start();
    }

    /** Feeds gravity for each device angle and returns every onOrientationChanged sent so far. */
    private List<String> tilt(int... degrees) {
        for (int d : degrees) {
            double r = Math.toRadians(d);
            // Gravity is rotated by the angle: 0 degrees gives (0, 9.8, 0), upright, and 90 gives
            // about (-9.8, 0, 0), which the test expects to read as landscapeRight.
            float[] g = {(float) (-9.8 * Math.sin(r)), (float) (9.8 * Math.cos(r)), 0};
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, g).build());
        }
        return Script.scripts().stream().filter(s -> s.contains("onOrientationChanged")).collect(Collectors.toList());
    }

    private static List<String> sent(String... names) {
        return Arrays.stream(names).map(n -> Script.event("onOrientationChanged", n)).collect(Collectors.toList());
    }

    @Test
    public void fourPosturesAreSentAndTheActivityLocks() {
        assertEquals("portrait", OrientationUtils.getOrientation());
        OrientationUtils.startDetect();
        assertEquals(sent("portrait", "landscapeRight", "portrait", "landscapeLeft"), tilt(0, 90, 180, 270));
        assertEquals("landscapeLeft", OrientationUtils.getOrientation());
        OrientationUtils.stopDetect();
        // Stopping detection unregisters every sensor listener.
        assertTrue(sensors.getListeners().isEmpty());

        OrientationUtils.setOrientation("landscapeLeft");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
        OrientationUtils.setOrientation("landscapeRight");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, app.getRequestedOrientation());
        // A name that is not a landscape posture locks the activity to portrait.
        OrientationUtils.setOrientation("up");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
    }

    @Test
    public void anglesInTheGapsKeepThePostureBefore() {
        OrientationUtils.startDetect();
        // Traced in order: 100 is landscapeRight and 130 keeps it, 30 and 340 are portrait, 250 is
        // landscapeLeft and 320 keeps it, and 330 turns back to portrait.
        assertEquals(sent("landscapeRight", "landscapeRight", "portrait", "portrait", "landscapeLeft", "landscapeLeft", "portrait"),
                tilt(100, 130, 30, 340, 250, 320, 330));
    }
}
