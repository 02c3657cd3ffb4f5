/*
 * Turns the power meter's cumulative wheel revolutions into a distance in metres. The distance is
 * measured from the manager's savedValue, and the whole total is left in pendingValue.
 */
package com.cyratia.share1.ant;

import java.math.BigDecimal;

import zalreto.WheelRevolutionReceiver;

/**
 * Distance from the power meter's wheel revolutions, with the circumference current at connection.
 */
final class WheelDistanceReceiver implements WheelRevolutionReceiver {
   final ConnectCallback owner;
   /**
    * The circumference is fixed per receiver, so a later change takes effect only with a new
    * receiver.
    */
   final BigDecimal circumference;
   final int deviceNum;

   public WheelDistanceReceiver(ConnectCallback owner, BigDecimal circumference, int deviceNum) {
      this.owner = owner;
      this.circumference = circumference;
      this.deviceNum = deviceNum;
   }

   @Override
   public final void onWheelRevolutions(long timestamp, BigDecimal timestampOfLastEvent, long revolutions) {
      AntSensorManager manager = this.owner.manager;
      // The whole distance in m is kept as pending, and counted from the point that
      // commitPendingValue last saved.
      manager.pendingValue = revolutions * this.circumference.floatValue();
      // With 100 revolutions at 2.07 m committed as saved, a count of 102 reports 102 × 2.07 − 100
      // × 2.07, about 4.14.
      manager.onDistance(manager.pendingValue - manager.savedValue);
   }
}
