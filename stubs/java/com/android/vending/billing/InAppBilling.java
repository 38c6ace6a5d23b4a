/* Stand-in for in-app billing: no store here, so purchases come back unpaid unless a test says otherwise. */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InAppBilling {
    public interface Listener {
        void onResult(String sku, boolean paid);
    }

    private static boolean answerPaid;

    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void purchase(Activity activity, final String sku, final Listener listener) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(sku, paid);
            }
        });
    }
}
