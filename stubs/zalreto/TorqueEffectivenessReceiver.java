package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives torque effectiveness in percent.
 */
public interface TorqueEffectivenessReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
