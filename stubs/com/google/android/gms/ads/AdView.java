// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK: an ad
// service is not rebuilt here. It keeps what the app sets and the request it loads, and takes the
// banner's room; it fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }

    public void loadAd(AdRequest adRequest) {
        // No check here; the real SDK throws IllegalStateException if ad size or unit ID is unset
        // at loadAd.
        this.adRequest = adRequest;
    }

    /** The request that the last loadAd took, or null once destroyed. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void destroy() {
        adRequest = null;
    }
}
