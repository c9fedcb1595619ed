// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it serves no ad.
// The interstitial counts as loaded after loadAd and no longer after show.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId = ""
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        isLoaded = false
    }
}

object MobileAds {
    fun initialize(context: Context, appId: String) {}
}
