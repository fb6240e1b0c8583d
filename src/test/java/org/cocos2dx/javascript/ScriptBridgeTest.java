/*
 * Tests that Utils.InfoToJs queues its script for the main looper while directInfoToJs evaluates
 * at once, and how both escape the message.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScriptBridgeTest {

    @Test
    public void messagesReachTheScriptEscapedAndOnlyInfoToJsWaitsForTheGlThread() {
        Script.start();
        Utils.InfoToJs("ev", "a\"b\n");
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty());
        Utils.directInfoToJs("now", "c\\d");
        assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size());

        // The direct message comes first, since the queued one only runs when scripts() idles the
        // looper. The backslash is doubled, and the quote and newline become \" and \n.
        assertEquals(Script.event("now", "c\\\\d"), Script.scripts().get(0));
        assertEquals(Script.event("ev", "a\\\"b\\n"), Script.scripts().get(1));
    }
}
