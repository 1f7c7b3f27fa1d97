package ads

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback

/** A loaded full-screen (interstitial) ad as the app's load callbacks keep it. */
abstract class FullScreenAd {
    abstract fun setContentCallback(callback: FullScreenContentCallback)
    abstract fun show(activity: Activity)
}
