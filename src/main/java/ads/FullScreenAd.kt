package ads

import android.app.Activity
import android.support.v4.media.b_2

/** A loaded full-screen (interstitial) ad as the app's load callbacks keep it. */
abstract class FullScreenAd {
    abstract fun setContentCallback(callback: b_2)
    abstract fun show(activity: Activity)
}
