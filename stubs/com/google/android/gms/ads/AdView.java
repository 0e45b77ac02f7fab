/*
 * Stand-in for the ad library's banner view, which no registry here serves. An ad service is not
 * rebuilt: this is a plain View that layouts can inflate, and loadAd shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub, unlike the ad library's AdView, which requests an ad and shows
     * it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
