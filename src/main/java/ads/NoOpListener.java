package ads;

/**
 * Initialization listener that ignores the completion status.
 */
public final class NoOpListener implements a5.c_2 {
  /**
   * Shared single instance; the listener keeps no state, so one suffices.
   */
  public static final NoOpListener INSTANCE = new NoOpListener();

  @Override
  public final void a(a5.b_2 status) {
    // Do nothing.
  }
}
