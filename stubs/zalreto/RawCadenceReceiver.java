package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives the crank revolutions counted so far and the time of the last one, in s.
 */
public interface RawCadenceReceiver {
   void onRawCadence(long estTimestamp, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
}
