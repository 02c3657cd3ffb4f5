package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives raw power in W.
 */
public interface RawPowerDataReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
