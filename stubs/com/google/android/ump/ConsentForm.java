// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump), not the real
// SDK: showing the form stands for the person agreeing.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        UserMessagingPlatform.post(() -> {
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            dismissedListener.onConsentFormDismissed(null);
        });
    }
}
