package antbase;

import java.math.BigDecimal;

import zalreto.PowerDataSource;

/**
 * Stand-in (ANT+ plugin library): receives product information (version) events.
 */
public interface ProductInfoReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
