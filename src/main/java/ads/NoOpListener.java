package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization listener that ignores the completion status.
 */
public final class NoOpListener implements OnInitializationCompleteListener {
  /**
   * Shared single instance; the listener keeps no state, so one suffices.
   */
  public static final NoOpListener INSTANCE = new NoOpListener();

  @Override
  public final void onInitializationComplete(InitializationStatus status) {
    // Do nothing.
  }
}
