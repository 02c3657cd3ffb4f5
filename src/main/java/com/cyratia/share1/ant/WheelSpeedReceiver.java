/*
 * Turns successive wheel revolution counts and their event times into a speed in m/s. The previous
 * time and count are kept between calls.
 */
package com.cyratia.share1.ant;

import java.math.BigDecimal;

import zalreto.WheelRevolutionReceiver;

/**
 * Speed from the power meter's wheel revolutions, with the circumference current at connection.
 */
final class WheelSpeedReceiver implements WheelRevolutionReceiver {
   final ConnectCallback owner;
   final BigDecimal circumference;
   final int deviceNum;
   /**
    * Null until the first event, which only records the start.
    */
   BigDecimal lastTime = null;
   /**
    * The count at lastTime; the revolutions since then are the numerator of the speed.
    */
   long lastRevolutions;

   public WheelSpeedReceiver(ConnectCallback owner, BigDecimal circumference, int deviceNum) {
      this.owner = owner;
      this.circumference = circumference;
      this.deviceNum = deviceNum;
   }

   @Override
   public final void onWheelRevolutions(long timestamp, BigDecimal timestampOfLastEvent, long revolutions) {
      // The first event only sets the start. Events without a new revolution report nothing, so
      // the time between them is never 0.
      if (this.lastTime != null && timestampOfLastEvent.compareTo(this.lastTime) > 0) {
         float seconds = timestampOfLastEvent.subtract(this.lastTime).floatValue();
         // In m/s, e.g. 2 revolutions of 2.07 m in 1 s give 4.14.
         this.owner.manager.onSpeed((revolutions - this.lastRevolutions) * this.circumference.floatValue() / seconds);
      }
      // A time that is not later than the last one still replaces it, so the next speed is
      // measured from it.
      this.lastTime = timestampOfLastEvent;
      this.lastRevolutions = revolutions;
   }
}
