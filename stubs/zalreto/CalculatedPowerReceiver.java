package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives calculated power in W.
 */
public interface CalculatedPowerReceiver {
   void onCalculatedPower(long estTimestamp, PowerDataSource source, BigDecimal power);
}
