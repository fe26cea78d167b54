package app.util.codec;

/**
 * The answer string of the Alipay payment call, "resultStatus={9000};memo={...};result={...}", split
 * into its parts. resultStatus "9000" means paid; any other code (or a missing one) means not paid.
 */
public class AlipayResult {

    private final String resultStatus;
    private final String result;

    public AlipayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /**
     * The text between the braces of "key={value}" (a value may itself hold braces: it ends at the next
     * "};" or at the last brace), or null when the key is absent.
     */
    private static String valueOf(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String open = key + "={";
        int start = raw.startsWith(open) ? 0 : raw.indexOf(";" + open);
        if (start < 0) {
            return null;
        }
        int from = raw.indexOf(open, start) + open.length();
        int end = raw.indexOf("};", from);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < from ? null : raw.substring(from, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
