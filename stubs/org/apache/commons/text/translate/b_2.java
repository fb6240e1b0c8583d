// Stand-in for a shrunk name of commons-text's CharSequenceTranslator: its subclasses' b() is the
// served translator's per-position step.
package org.apache.commons.text.translate;

import java.io.IOException;
import java.io.Writer;

public abstract class b_2 extends CharSequenceTranslator {
    public abstract int b(CharSequence input, int index, Writer out) throws IOException;

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        return b(input, index, out);
    }
}
