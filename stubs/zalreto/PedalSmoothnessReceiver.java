package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives pedal smoothness in percent.
 */
public interface PedalSmoothnessReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
