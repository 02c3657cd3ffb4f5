package zalreto;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc.CalibrationMessage;

/**
 * Stand-in (ANT+ plugin library): receives the power meter's calibration messages.
 */
public interface CalibrationMessageReceiver {
   void onCalibrationMessage(CalibrationMessage message);
}
