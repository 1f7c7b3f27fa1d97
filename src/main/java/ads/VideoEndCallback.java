/*
 * Video lifecycle callback that ignores its manager and does nothing when video ends.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    public VideoEndCallback(NativeAdManager adManager) { }
    @Override
    public void onVideoEnd() {
    }
}
