// Stand-in for a shrunk name of commons-text's escaping; hands on to the served commons-text.
package org.apache.commons.text;

public class d_2 {
    public static String a(String input) {
        return StringEscapeUtils.escapeJava(input);
    }
}
