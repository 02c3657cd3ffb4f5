/*
 * Groups three heart-rate callbacks. An access receiver handles one scanned device. Two listeners,
 * for heart rate and RR intervals, are each tied to a device number and to that access receiver.
 * The nested classes reach one another only through their owner fields.
 */
package com.cyratia.share1.ant;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import java.math.BigDecimal;
import java.util.EnumSet;

import antbase.AccessResultReceiver;
import antbase.PluginLoader;
import app.zalreto.AntHeartRatePcc;
import app.zalreto.DataSource;
import app.zalreto.DataState;
import app.zalreto.HeartRateListener;
import app.zalreto.RrIntervalListener;
import antstate.DeviceState;
import antstate.RequestAccessResult;

/**
 * Owner of AccessReceiver, which with HeartRateReceiver and RrIntervalReceiver repeats what
 * ConnectCallback and SensorDataListener do for heart rate. The manager uses those two, so AntHR
 * holds nothing else.
 */
class AntHR {
   /**
    * Receives the access result for one scanned device. The plugin is always cast to AntHeartRatePcc,
    * so this receiver is only for heart-rate access requests.
    */
   static class AccessReceiver implements AccessResultReceiver {
      /**
       * The scanned device whose access result this receiver takes.
       */
      AsyncScanResultDeviceInfo deviceInfo;
      /**
       * The AntHR that holds this receiver.
       */
      AntHR owner;

      @Override
      public final void onResultReceived(PluginLoader plugin, RequestAccessResult result, DeviceState state) {
         // Any plugin that is not an AntHeartRatePcc makes this cast throw ClassCastException.
         AntHeartRatePcc hrPcc = (AntHeartRatePcc) plugin;
         result.toString();
         throw null;
      }
   }

   /**
    * Heart-rate listener for one device number, created by the AccessReceiver held in owner.
    */
   static class HeartRateReceiver implements HeartRateListener {
      /**
       * The device number this listener stands for.
       */
      int deviceNum;
      /**
       * The access receiver that created this listener.
       */
      AccessReceiver owner;

      @Override
      public final void onHeartRateEvent(long timestamp, EnumSet flags, int heartRate, long beatCount, DataState dataState) {
         throw null;
      }
   }

   /**
    * RR-interval listener for one device number. Readings flagged HEART_RATE_ZERO_DETECTED take a
    * separate branch from ordinary intervals.
    */
   static class RrIntervalReceiver implements RrIntervalListener {
      /**
       * The device number this listener stands for.
       */
      int deviceNum;
      /**
       * The access receiver that created this listener.
       */
      AccessReceiver owner;

      @Override
      public final void onRrInterval(long timestamp, BigDecimal interval, DataSource source) {
         interval.floatValue();
         if (source == DataSource.HEART_RATE_ZERO_DETECTED) {
            throw null;
         }
         throw null;
      }
   }
}
