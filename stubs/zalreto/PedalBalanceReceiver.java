package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives the pedal power balance in percent.
 */
public interface PedalBalanceReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
