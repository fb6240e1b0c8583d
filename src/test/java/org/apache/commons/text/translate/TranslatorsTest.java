package org.apache.commons.text.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TranslatorsTest {

    @Test
    public void lReadsUnicodeEscapesAndRejectsShortOnes() {
        assertEquals("AB", new l().translate("\\u0041\\uu0042"));
        assertEquals("x\\n+", new l().translate("x\\n+"));
        assertThrows(IllegalArgumentException.class, () -> new l().translate("\\u00"));
        assertThrows(IllegalArgumentException.class, () -> new l().translate("\\u00zz"));
    }

    @Test
    public void mDropsUnpairedSurrogatesAndKeepsPairs() {
        assertEquals("ab", new m().translate("a\uD800b"));
        assertEquals("a\uD83D\uDE00b", new m().translate("a\uD83D\uDE00b"));
        assertEquals("a", new m().translate("a\uDC00"));
    }
}
