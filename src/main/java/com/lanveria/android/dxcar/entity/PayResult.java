/*
 * Splits a payment result string of the form key={value};key={value} into resultStatus, memo and
 * result. Any key that is absent stays null, and unknown keys are skipped; toString rebuilds the
 * same shape.
 */
package com.lanveria.android.dxcar.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 支付宝支付结果 "resultStatus={9000};memo={...};result={...}"
public class PayResult {
    /**
     * The lazy value ends at the first } followed by ;word={ or by end of input, so braces inside
     * a value survive: "memo={a}b};result={x}" gives memo "a}b".
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            if (m.group(1).equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (m.group(1).equals("memo")) {
                memo = m.group(2);
            } else if (m.group(1).equals("result")) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
