package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;

import zalreto.CalibrationId;

/**
 * Stand-in (ANT+ plugin library): holds the types of what a power meter sends.
 */
public final class AntPlusBikePowerPcc {
   /**
    * A calibration message from a power meter. Data and offset are null when the message carries
    * none.
    */
   public static final class CalibrationMessage {
      public final CalibrationId calibrationId;
      public final Integer calibrationData;
      public final Integer ctfOffset;
      public final byte[] manufacturerSpecificData;

      public CalibrationMessage(CalibrationId calibrationId, Integer calibrationData, Integer ctfOffset, byte[] manufacturerSpecificData) {
         this.calibrationId = calibrationId;
         this.calibrationData = calibrationData;
         this.ctfOffset = ctfOffset;
         this.manufacturerSpecificData = manufacturerSpecificData;
      }
   }

   /**
    * The crank parameters a power meter sends.
    */
   public static final class CrankParameters {
      final BigDecimal crankLength;

      public CrankParameters(BigDecimal crankLength) {
         this.crankLength = crankLength;
      }

      /** The crank length in mm. */
      public BigDecimal a() {
         return crankLength;
      }
   }
}
