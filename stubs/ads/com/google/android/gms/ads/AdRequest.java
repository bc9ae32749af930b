/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members
 * that SignEng calls. No ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
