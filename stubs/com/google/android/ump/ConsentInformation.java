// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump), not the real
// SDK. By default the first update in the process makes consent required, with a form available;
// a test may call setUpForTest to take the other branches.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consentRequired = true;
    private boolean updateFails = false;
    boolean formLoadFails = false;

    /**
     * For tests only: starts over, as in a new process, with the given answers for the next
     * updates and form loads.
     */
    public void setUpForTest(boolean consentRequired, boolean updateFails, boolean formLoadFails) {
        consentStatus = ConsentStatus.UNKNOWN;
        this.consentRequired = consentRequired;
        this.updateFails = updateFails;
        this.formLoadFails = formLoadFails;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        UserMessagingPlatform.post(() -> {
            if (updateFails) {
                failureListener.onConsentInfoUpdateFailure(new FormError());
                return;
            }
            if (consentStatus == ConsentStatus.UNKNOWN)
                consentStatus = consentRequired ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /**
     * Follows consentRequired here; the real SDK reports whether a form was found for the app.
     */
    public boolean isConsentFormAvailable() {
        return consentRequired;
    }

    /** One of the ConsentStatus values. */
    public int getConsentStatus() {
        return consentStatus;
    }
}
