// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay app here. pay answers with resultStatus
// nextResultStatus, "6001" (the user cancelled: unpaid), in the SDK's "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** resultStatus of the next pay: "6001" (cancelled). Only code among the tests may set it to "9000" (paid). */
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus;
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "处理成功" : "用户中途取消") + "};result={"
                + (paid ? orderInfo : "") + "}";
    }
}
