/*
 * Passes a cadence sensor's calculated cadence and each new crank revolution count to the manager,
 * reached through the owning ConnectCallback. Raw counts are filtered against the manager's
 * lastCadenceEvent, so each count reaches onPedalEvent once.
 */
package com.cyratia.share1.ant;

import java.math.BigDecimal;

import zalreto.CalculatedCadenceReceiver;
import zalreto.RawCadenceReceiver;

/**
 * Cadence-sensor listener; deviceNum is kept like SensorDataListener's, for status reports.
 */
final class CadenceDataReceiver implements CalculatedCadenceReceiver, RawCadenceReceiver {
   final ConnectCallback owner;
   final int deviceNum;

   public CadenceDataReceiver(ConnectCallback owner, int deviceNum) {
      this.owner = owner;
      this.deviceNum = deviceNum;
   }

   @Override
   public final void onCalculatedCadence(long timestamp, BigDecimal cadence) {
      // The cadence is passed on as a float, e.g. 90 gives 90.0.
      this.owner.manager.onCadence(cadence.floatValue());
   }

   @Override
   public final void onRawCadence(long timestamp, BigDecimal timestampOfLastEvent, long revolutions) {
      AntSensorManager manager = this.owner.manager;
      // The sensor repeats its count until the next revolution, so a repeated count is passed on
      // once. connectCadence resets it to 0.
      if (revolutions == manager.lastCadenceEvent) {
         return;
      }
      manager.lastCadenceEvent = revolutions;
      // The count goes with the time of that revolution in ms, e.g. 2.5 s gives 2500.
      manager.onPedalEvent(revolutions, timestampOfLastEvent.movePointRight(3).intValue());
   }
}
