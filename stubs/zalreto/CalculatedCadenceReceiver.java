package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives the cadence the sensor calculates, in rpm.
 */
public interface CalculatedCadenceReceiver {
   void onCalculatedCadence(long estTimestamp, BigDecimal cadence);
}
