// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK.
package com.google.android.gms.ads.initialization;

/**
 * No methods here; the SDK's interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
