// Stand-in for a shrunk name of commons-lang3's StringUtils; hands on to the served commons-lang3.
package org.apache.commons.lang3;

public class e_2 {
    public static String e(Object[] array, String separator) {
        return StringUtils.join(array, separator);
    }
}
