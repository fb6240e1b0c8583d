/*
 * Turns one Java-style Unicode escape at the given index into its char and returns how many input
 * chars it consumed, so the base translator can move past them. Input that does not start with a
 * backslash and 'u' returns 0.
 */
package org.apache.commons.text.translate;

import java.io.IOException;
import java.io.Writer;

public class UnicodeUnescaper extends CharSequenceTranslator {
  @Override
  public int translate(final CharSequence input, final int index, final Writer out) throws IOException {
    // Only a backslash followed by 'u' starts an escape. Any other input returns 0 and consumes
    // nothing.
    if (input.charAt(index) == '\\' && index + 1 < input.length() && input.charAt(index + 1) == 'u') {
      // consume optional additional 'u' chars
      int i = 2;
      while (index + i < input.length() && input.charAt(index + i) == 'u') {
        i++;
      }

      if (index + i < input.length() && input.charAt(index + i) == '+') {
        i++;
      }

      // Exactly four chars after the u's and the optional '+' are read as hex; if fewer remain,
      // the method throws instead of passing them through.
      if (index + i + 4 <= input.length()) {
        // Get 4 digits from HERE...
        final CharSequence unicode = input.subSequence(index + i, index + i + 4);

        try {
          final int value = Integer.parseInt(unicode.toString(), 16);
          out.write((char) value);
        } catch (final NumberFormatException nfe) {
          throw new IllegalArgumentException("Unable to parse unicode value: " + unicode, nfe);
        }
        return i + 4;
      }
      throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + input.subSequence(index, input.length())
          + "' due to end of CharSequence");
    }
    return 0;
  }
}
