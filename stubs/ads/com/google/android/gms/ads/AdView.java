/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members
 * that SignEng calls. No ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner: it loads nothing and takes no room. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * This does nothing; the SDK would request an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
