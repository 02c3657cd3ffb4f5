/*
 * Passes the power meter's answer to a request on to the manager under the status text fixed at
 * construction.
 */
package com.cyratia.share1.ant;

import antbase.RequestFinishedReceiver;
import app.zalreto.RequestStatus;

/**
 * Reports the power meter's answer to a request under the status given at construction.
 */
final class AutoZeroCallback implements RequestFinishedReceiver {
   final AntSensorManager manager;
   final int deviceNum;
   final String status;

   public AutoZeroCallback(AntSensorManager manager, int deviceNum, String status) {
      this.manager = manager;
      this.deviceNum = deviceNum;
      this.status = status;
   }

   @Override
   public final void onRequestFinished(RequestStatus requestStatus) {
      // With status "auto_zero_on", device 3 and a PENDING answer, the report is ant_power, 3,
      // auto_zero_on, PENDING.
      this.manager.reportStatus("ant_power", this.deviceNum, this.status, requestStatus.toString());
   }
}
