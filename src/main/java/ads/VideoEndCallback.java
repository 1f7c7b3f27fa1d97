package ads;

import v4.q;

/**
 * Video callback whose only override does nothing.
 */
public class VideoEndCallback extends q.a_2 {
    /**
     * The manager argument is not stored.
     */
    public VideoEndCallback(NativeAdManager adManager) { }
    @Override
    public void a() {
    }
}
