package antbase;

import java.math.BigDecimal;

import zalreto.PowerDataSource;

/**
 * Stand-in (ANT+ plugin library): receives manufacturer identification events.
 */
public interface ManufacturerIdReceiver {
   void onSensorValue(PowerDataSource source, BigDecimal value);
}
