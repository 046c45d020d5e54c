/*
 * Parses each field once in the constructor by plain string search; a null raw string leaves both
 * fields null, as does a missing key.
 */
package com.common.vpn.common.payUtils.alipay;

/**
 * Reads the string PayTask.pay returns: resultStatus={..};memo={..};result={..}.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        resultStatus = valueOf(raw, "resultStatus");
        result = valueOf(raw, "result");
    }

    /**
     * The text between "key={" and the next "};" (or the last "}"), or null without the key.
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // For "resultStatus={a};memo={};result={b}", resultStatus ends at its "};" and gives "a",
        // while result has no "};" after it, ends at the last "}" and gives "b".
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
