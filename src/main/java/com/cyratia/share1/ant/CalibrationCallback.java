/*
 * Serves two roles, depending on the owner: as a request-finished receiver it reports a power
 * calibration result as the "calibration" status, and as a temperature receiver it passes half of
 * each reading to the manager; for example, 24.0 becomes 12.0.
 */
package com.cyratia.share1.ant;

import java.math.BigDecimal;

import antbase.RequestFinishedReceiver;
import zalreto.TemperatureDataReceiver;
import app.zalreto.RequestStatus;

// The owner is an AntSensorManager for calibration requests and a ConnectCallback for temperature data.
final class CalibrationCallback implements TemperatureDataReceiver, RequestFinishedReceiver {
   final Object owner;
   final int deviceNum;

   @Override
   public final void onRequestFinished(RequestStatus status) {
      ((AntSensorManager)this.owner).reportStatus("ant_power", this.deviceNum, "calibration", status.toString());
   }

   @Override
   public final void onTemperatureData(long timestamp, BigDecimal temperature) {
      float value = temperature.floatValue() * 0.5F;
      ((ConnectCallback)this.owner).manager.onCalibrationResult(value);
   }

   public CalibrationCallback(int deviceNum, Object owner) {
      this.owner = owner;
      this.deviceNum = deviceNum;
   }
}
