package legacy;

import java.math.BigDecimal;
import java.util.EnumSet;

import app.zalreto.DataState;
import app.zalreto.HeartRateListener;

/**
 * Stand-in (ANT+ plugin library): heart-rate events for services older than 20208, which send the
 * time of the last beat on a legacy page of its own. A heart-rate event that finds that time
 * unchanged since the last event saw no new beat, and is passed on as ZERO_DETECTED.
 */
public final class LegacyListenerAdapter implements HeartRateListener {
   final HeartRateListener listener;
   BigDecimal eventTime;
   BigDecimal lastEventTime;

   public LegacyListenerAdapter(HeartRateListener listener) {
      this.listener = listener;
   }

   public void onLegacyEvent(long estTimestamp, BigDecimal timestampOfLastEvent) {
      eventTime = timestampOfLastEvent;
   }

   @Override
   public void onHeartRateEvent(long estTimestamp, EnumSet eventFlags, int computedHeartRate, long heartBeatCount, DataState dataState) {
      if (eventTime != null && eventTime.equals(lastEventTime)) {
         dataState = DataState.ZERO_DETECTED;
      }
      lastEventTime = eventTime;
      listener.onHeartRateEvent(estTimestamp, eventFlags, computedHeartRate, heartBeatCount, dataState);
   }
}
