package antbase;

import java.math.BigDecimal;

import antstate.BatteryStatus;

/**
 * Stand-in (ANT+ plugin library): receives battery status events; operating time counts in units of resolution seconds.
 */
public interface BatteryStatusReceiver {
   void onBatteryStatus(long operatingTime, BigDecimal voltage, BatteryStatus status, int resolution);
}
