package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives the power meter's instantaneous cadence in rpm.
 */
public interface InstantaneousCadenceReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
