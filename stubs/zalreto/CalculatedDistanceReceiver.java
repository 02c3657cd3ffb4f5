package zalreto;

/**
 * Stand-in (ANT+ plugin library): receives the distance the power meter calculates, in m.
 */
public interface CalculatedDistanceReceiver {
   void onCalculatedDistance(long estTimestamp, PowerDataSource source, int distance);
}
