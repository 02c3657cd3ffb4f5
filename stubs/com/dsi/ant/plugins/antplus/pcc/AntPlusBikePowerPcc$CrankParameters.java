package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;

/**
 * Stand-in (ANT+ plugin library): the crank parameters a power meter sends.
 */
public final class AntPlusBikePowerPcc$CrankParameters {
   final BigDecimal crankLength;

   public AntPlusBikePowerPcc$CrankParameters(BigDecimal crankLength) {
      this.crankLength = crankLength;
   }

   /** The crank length in mm. */
   public BigDecimal a() {
      return crankLength;
   }
}
