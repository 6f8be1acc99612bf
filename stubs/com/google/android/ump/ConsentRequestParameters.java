// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump), not the real
// SDK: the stand-in asks no server, so the parameters carry nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
