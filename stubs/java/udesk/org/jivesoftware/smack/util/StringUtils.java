// Stand-in for the Smack string helpers bundled in the Udesk chat SDK
// (udesk.org.jivesoftware.smack.util.StringUtils): emptiness checks on char sequences.
package udesk.org.jivesoftware.smack.util;

public class StringUtils {

    /** True for null or a sequence of length 0. */
    public static boolean isNullOrEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /** Same as {@link #isNullOrEmpty(CharSequence)}. */
    public static boolean isEmpty(CharSequence cs) {
        return isNullOrEmpty(cs);
    }
}
