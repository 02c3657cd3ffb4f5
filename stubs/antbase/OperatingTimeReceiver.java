package antbase;

/**
 * Stand-in (ANT+ plugin library): receives the sensor's cumulative operating time.
 */
public interface OperatingTimeReceiver {
   void onOperatingTime(long seconds);
}
