// Stand-in for the Alipay SDK's PayTask: billing, so every payment answers unpaid, as when the buyer
// leaves the cashier.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a payment the buyer left unfinished. */
    private static final String STATUS_CANCELLED = "6001";

    private final Activity mActivity;

    /**
     * The activity the cashier would be shown over.
     */
    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Answers with the keys resultStatus, result and memo; the status is never 9000 (paid) and
     * result is empty, since no payment was made.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "The buyer left the cashier.");
        return result;
    }
}
