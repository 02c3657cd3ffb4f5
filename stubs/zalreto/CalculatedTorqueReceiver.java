package zalreto;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): receives calculated torque in Nm.
 */
public interface CalculatedTorqueReceiver {
   void onCalculatedTorque(long estTimestamp, PowerDataSource source, BigDecimal torque);
}
