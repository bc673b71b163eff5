// Stand-in for the Google Mobile Ads SDK, with only the members that this app calls. There is no ad
// network here: every banner load fails, reported to the AdView's listener later on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

object MobileAds {
    /**
     * Calls the listener at once with no status; the real SDK passes an InitializationStatus when
     * ready.
     */
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        // 2 is the SDK's network error code.
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(2) }
    }
}
