package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives the power meter's wheel revolutions counted so far and the time of the last one, in s.
 */
public interface WheelRevolutionReceiver {
   void onWheelRevolutions(long estTimestamp, BigDecimal timestampOfLastEvent, long cumulativeRevolutions);
}
