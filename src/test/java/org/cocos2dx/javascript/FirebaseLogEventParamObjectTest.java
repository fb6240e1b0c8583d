/*
 * Round-trips a FirebaseLogEventParamObject through its text form with to and from. It checks that
 * the set fields come back, that the unset precisionType stays null, and that toBytes equals the
 * text's ISO-8859-1 bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FirebaseLogEventParamObjectTest {

    @Test
    public void survivesToAndFromAndToBytesGivesTheSameBytes() throws Exception {
        FirebaseLogEventParamObject obj = new FirebaseLogEventParamObject();
        obj.date = "2026-12-17";
        obj.adNetwork = "mi";
        obj.currency = "CNY";
        // 0.25 is exact in binary floating point, so the zero delta in the later check is enough.
        obj.adImpressionRevenue = 0.25f;
        obj.countryCode = "CN";

        String text = FirebaseLogEventParamObject.to(obj);
        FirebaseLogEventParamObject back = FirebaseLogEventParamObject.from(text);
        assertEquals("mi", back.adNetwork);
        assertEquals("CNY", back.currency);
        assertEquals(0.25f, back.adImpressionRevenue, 0f);
        assertEquals(null, back.precisionType);
        assertArrayEquals(text.getBytes(StandardCharsets.ISO_8859_1), FirebaseLogEventParamObject.toBytes(obj));
    }
}
