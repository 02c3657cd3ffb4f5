package com.dsi.ant.plugins.antplus.pcc;

import zalreto.CalibrationId;

/**
 * Stand-in (ANT+ plugin library): a calibration message from a power meter. Data and offset are
 * null when the message carries none.
 */
public final class AntPlusBikePowerPcc$CalibrationMessage {
   public final CalibrationId calibrationId;
   public final Integer calibrationData;
   public final Integer ctfOffset;
   public final byte[] manufacturerSpecificData;

   public AntPlusBikePowerPcc$CalibrationMessage(CalibrationId calibrationId, Integer calibrationData, Integer ctfOffset, byte[] manufacturerSpecificData) {
      this.calibrationId = calibrationId;
      this.calibrationData = calibrationData;
      this.ctfOffset = ctfOffset;
      this.manufacturerSpecificData = manufacturerSpecificData;
   }
}
