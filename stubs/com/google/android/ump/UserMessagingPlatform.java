// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump), not the real
// SDK: a consent service is not rebuilt here. It plays a person who has to consent and agrees when
// the form is shown. Answers come through the listeners on the main thread, after the call has
// returned.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** Kept for the process, as the real SDK keeps the status on the device. */
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        // The context is not used here, so the tests can pass null.
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        post(() -> {
            if (consentInformation.formLoadFails)
                failureListener.onConsentFormLoadFailure(new FormError());
            else
                successListener.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
