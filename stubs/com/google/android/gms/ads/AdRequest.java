/*
 * Stand-in for the ad library's request, which no registry here serves. It carries nothing: an
 * ad service is not rebuilt.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
