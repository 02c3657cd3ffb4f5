package com.cyratia.share1.ant;

import java.util.EnumSet;

import app.zalreto.DataState;
import app.zalreto.HeartRateListener;

/**
 * Heart-rate listener for one device number, created by the AntHR$1 held in owner.
 */
class AntHR$1$1 implements HeartRateListener {
   int deviceNum;
   AntHR$1 owner;

   @Override
   public final void onHeartRateEvent(long timestamp, EnumSet flags, int heartRate, long beatCount, DataState dataState) {
      throw null;
   }
}
