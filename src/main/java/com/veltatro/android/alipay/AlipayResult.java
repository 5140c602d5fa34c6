package com.veltatro.android.alipay;

/**
 * What the Alipay cashier gives back: "resultStatus={9000};memo={...};result={...}". resultStatus
 * 9000 is paid, 8000 is waiting for confirmation, anything else failed (memo says why); result
 * carries the order's parameters, among them out_trade_no="...".
 */
public class AlipayResult {

    private String rawResult;
    private String resultStatus;
    private String resultInfo;
    private String result;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Fields stay null when rawResult is null or a key is missing. Parts are split on ";", so a
     * value containing ";" is cut there.
     */
    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result. Both start with "result", and the result
            // branch would take the status part and store null, since it lacks "result={".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                resultInfo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /**
     * Text between key={ and the last "}". For example, "memo={a}b}" gives "a}b". Gives null when
     * the prefix is absent and "" when no brace closes it.
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix)) {
            return null;
        }
        int end = part.lastIndexOf("}");
        return end < prefix.length() ? "" : part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    /**
     * The out_trade_no of the paid order; null when the answer names none.
     */
    public String getOrderId() {
        if (result == null) {
            return null;
        }
        String key = "out_trade_no=\"";
        int start = result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = result.indexOf('"', start);
        // Gives "A1" for out_trade_no="A1"&x. With no closing quote, the rest of result is taken.
        return end < 0 ? result.substring(start) : result.substring(start, end);
    }
}
