/*
 * Drops surrogate-range code points by reporting them handled without writing them; every other
 * code point returns false for the caller.
 */
package org.apache.commons.text.translate;

import java.io.IOException;
import java.io.Writer;

public class UnicodeUnpairedSurrogateRemover extends CodePointTranslator {
  @Override
  public boolean translate(final int codepoint, final Writer out) throws IOException {
    return codepoint >= Character.MIN_SURROGATE && codepoint <= Character.MAX_SURROGATE;
  }
}
