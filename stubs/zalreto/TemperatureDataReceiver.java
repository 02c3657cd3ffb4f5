package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives temperature readings in degrees Celsius.
 */
public interface TemperatureDataReceiver {
   void onTemperatureData(long estTimestamp, BigDecimal temperature);
}
