package com.cyratia.share1.ant;

import java.math.BigDecimal;

import app.zalreto.DataSource;
import app.zalreto.RrIntervalListener;

/**
 * RR-interval listener for one device number. Readings flagged HEART_RATE_ZERO_DETECTED take a
 * separate branch from ordinary intervals.
 */
class AntHR$1$2 implements RrIntervalListener {
   int deviceNum;
   AntHR$1 owner;

   @Override
   public final void onRrInterval(long timestamp, BigDecimal interval, DataSource source) {
      interval.floatValue();
      if (source == DataSource.HEART_RATE_ZERO_DETECTED) {
         throw null;
      }
      throw null;
   }
}
