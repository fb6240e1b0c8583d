// Stand-in for a shrunk name of commons-text's CodePointTranslator: its subclasses' e() is the
// served translator's per-code-point step.
package org.apache.commons.text.translate;

import java.io.IOException;
import java.io.Writer;

public abstract class c_2 extends CodePointTranslator {
    public abstract boolean e(int codepoint, Writer out) throws IOException;

    @Override
    public boolean translate(int codepoint, Writer out) throws IOException {
        return e(codepoint, out);
    }
}
