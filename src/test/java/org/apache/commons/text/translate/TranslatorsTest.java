/*
 * Checks that UnicodeUnescaper reads escapes, including repeated u's, passes other text through
 * and rejects short or non-hex digits, and that UnicodeUnpairedSurrogateRemover drops lone
 * surrogates and keeps pairs.
 */
package org.apache.commons.text.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TranslatorsTest {

    @Test
    public void unicodeUnescaperReadsEscapesAndRejectsShortOnes() {
        assertEquals("AB", new UnicodeUnescaper().translate("\\u0041\\uu0042"));
        // A backslash-n and a lone '+' are not escapes, so translate returns 0 there and the chars
        // pass through unchanged.
        assertEquals("x\\n+", new UnicodeUnescaper().translate("x\\n+"));
        assertThrows(IllegalArgumentException.class, () -> new UnicodeUnescaper().translate("\\u00"));
        assertThrows(IllegalArgumentException.class, () -> new UnicodeUnescaper().translate("\\u00zz"));
    }

    @Test
    public void unpairedSurrogateRemoverDropsUnpairedAndKeepsPairs() {
        assertEquals("ab", new UnicodeUnpairedSurrogateRemover().translate("a\uD800b"));
        // A valid pair reaches the remover as one supplementary code point, outside the surrogate
        // range, so it is kept.
        assertEquals("a\uD83D\uDE00b", new UnicodeUnpairedSurrogateRemover().translate("a\uD83D\uDE00b"));
        assertEquals("a", new UnicodeUnpairedSurrogateRemover().translate("a\uDC00"));
    }
}
