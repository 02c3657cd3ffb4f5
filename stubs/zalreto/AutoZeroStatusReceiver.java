package zalreto;

/**
 * Stand-in (ANT+ plugin library): receives the power meter's auto-zero status.
 */
public interface AutoZeroStatusReceiver {
   void onAutoZeroStatus(AutoZeroStatus status);
}
