/*
 * Checks the device helpers in Utils and LogUtil against Robolectric shadows. Covered are build
 * facts, the display cutout, screen size, network capabilities, the native edit box calls, log
 * routing and file buffering, and the looping focus music. setUp starts the activity and clears
 * two pieces of static state the tests depend on: the pending log buffer and the shared focus
 * MediaPlayer. The play helper makes every media source a 2000 ms clip and returns the player that
 * Utils holds in its static field.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.media.MediaPlayer;
import android.net.*;
import android.os.*;
import android.util.Log;
import android.view.*;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Logging, device facts, focus music, the native edit box. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Any path will do, because the media info provider in play answers every source with the same
     * clip.
     */
    private static final String TONE = "music/focus_placeholder.wav";
    private AppActivity app;

    @Before
    public void setUp() {
        app = Script.start();
        // tempLog is static and keeps growing between appends; starting empty keeps the
        // 7000-character threshold arithmetic exact.
        LogUtil.tempLog = "";
        // Nulling the static player makes each test start with no live player; otherwise play()
        // would hand back the previous test's instance.
        ReflectionHelpers.setStaticField(Utils.class, "focusMediaPlayer", null);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void deviceFactsAnswerFromTheDevice() {
        // Utils reads these from Build, so setting them here changes its answers directly.
        ShadowBuild.setModel("Pad 5");
        ShadowBuild.setManufacturer("Xiaomi");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        assertEquals("Pad 5", Utils.getMachineName());
        assertEquals("Xiaomi", Utils.getMobileType());
        assertEquals(30, Utils.getSdkVersion());
        ShadowBuild.reset();
        // No cutout yet: the root's insets state has none until one is pushed below.
        assertFalse(Utils.hasNotch());
        ViewRootImpl root = app.getWindow().getDecorView().getViewRootImpl();
        // A copy of the controller's state gets a top cutout of 80 px with a 90×80 bounding rect;
        // onStateChanged delivers it, and idling the main looper lets it reach the views before
        // hasNotch looks.
        InsetsState insets = new InsetsState(root.getInsetsController().getState(), true);
        insets.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(0, 0, 90, 80), null, null));
        root.getInsetsController().onStateChanged(insets);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Utils.hasNotch());
        // Every character must be '0'; the single '1' in "010" makes it false.
        assertTrue(Utils.checkStrIsAllZero("000"));
        assertFalse(Utils.checkStrIsAllZero("010"));
        assertFalse(Utils.isPad());
        // "+large" adds the large screen-size qualifier to the current configuration, which flips
        // isPad.
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(Utils.isPad());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // INTERNET alone is not enough, and only adding VALIDATED makes isNetworkConnected true;
        // the capabilities are set on the manager again after each change so it reports the
        // updated object.
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        assertFalse(Utils.isNetworkConnected());
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        assertTrue(Utils.isNetworkConnected());
    }

    @Test
    public void editBoxSettingsReachTheEngine() {
        // Each setter logs under Cocos2dxEditBox as "<name> <value>", so comparing the whole list
        // also pins the call order.
        Utils.setEditText("plant");
        Utils.setEditTextMaxHeight(120);
        Utils.setEditTextMaxLines(3);
        assertEquals(Arrays.asList("setEditText plant", "setEditTextMaxHeight 120", "setEditTextMaxLines 3"),
                logs("Cocos2dxEditBox"));
    }

    @Test
    public void listedTagsPrintWhenLoggingIsOffAndAllGoesOutAsError() {
        // With logging off, only listed tags such as "Focus" still print; after init(true) any tag
        // prints, and the type check shows the line goes out at ERROR level.
        LogUtil.init(false);
        LogUtil.d("Focus", "kept");
        LogUtil.d("Other", "dropped");
        LogUtil.init(true);
        LogUtil.i("Other", "shown");
        assertTrue(logs("Focus").contains("kept"));
        assertEquals(Arrays.asList("shown"), logs("Other"));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Other").get(0).type);
    }

    @Test
    public void fileModeBuffersUntilPast7000CharsThenWritesTheLogFile() {
        // With this manufacturer and SDK level, LogUtil writes to Utils.logFilePath instead of
        // Logcat, as the empty Logcat check at the end confirms.
        ShadowBuild.setManufacturer("OPPO");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        File log = new File(Utils.logFilePath);
        String part = "x".repeat(3000);
        LogUtil.d("Other", part);
        LogUtil.d("Other", part);
        // Each part takes 3001 characters in the buffer, so two (6002) stay under 7000 and nothing
        // is written yet.
        assertFalse(log.exists());
        LogUtil.d("Other", part);
        // The third part passes 7000 and flushes everything at once: 3 × 3001 + 1 = 9004.
        assertEquals(3 * 3001 + 1, log.length());
        LogUtil.d("Other", "tail");
        assertEquals(Utils.logFilePath, Utils.getNativeLogPath());
        // A later short line goes straight to the file, adding 6 for "tail", and leaves the buffer
        // empty.
        assertEquals("", LogUtil.tempLog);
        assertEquals(3 * 3001 + 1 + 6, log.length());
        assertTrue(logs("Other").isEmpty());

        ShadowBuild.reset();
        // After ShadowBuild.reset, getNativeLogPath still answers the same file path.
        assertEquals(Utils.logFilePath, Utils.getNativeLogPath());
        Utils.getNativeLog();
        Utils.clearNativeLog();
        // getNativeLog reads the file first and clearNativeLog then empties it; File.length gives
        // 0 whether the file is emptied or removed.
        assertEquals(0, log.length());
    }

    private MediaPlayer play(int seconds) {
        // Every source reports a 2000 ms duration with no preparation delay, which fixes the
        // tail-and-loop arithmetic in the tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Utils.playLoopMusic(TONE, seconds);
        // Idling runs the posted preparation and start, so the returned player is already playing.
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getStaticField(Utils.class, "focusMediaPlayer");
    }

    @Test
    public void focusMusicPlaysTheTailThenWholeRepeatsForTheAskedSeconds() {
        MediaPlayer mp = play(5);
        // For 5 s of a 2 s clip, 5000 mod 2000 = 1000 ms is played first from the tail, so
        // playback starts at position 1000; two whole passes fill the remaining 4000 ms.
        assertEquals(1000, mp.getCurrentPosition());
        // At 4.9 s it is still playing; by 5.1 s the player has ended and the static field is null
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(mp.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertNull(ReflectionHelpers.getStaticField(Utils.class, "focusMediaPlayer"));
    }

    @Test
    public void shortRequestPlaysOnlyTheTailAndALivePlayerIgnoresANewOne() {
        // 1 s is shorter than the clip, so only its last 1000 ms plays, again starting at position
        // 1000.
        MediaPlayer mp = play(1);
        assertEquals(1000, mp.getCurrentPosition());
        // A second request while a player is alive returns that same instance, neither restarted
        // nor replaced.
        assertSame(mp, play(5));
        // Stopping ends the player and clears the static field, so a later play creates a fresh
        // one.
        Utils.stopLoopMusic();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertNull(ReflectionHelpers.getStaticField(Utils.class, "focusMediaPlayer"));
    }
}
