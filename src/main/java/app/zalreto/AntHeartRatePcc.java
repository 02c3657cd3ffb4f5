/*
 * Turns messages from a plugin service into calls on the app's heart-rate listener interfaces.
 * Instances come from create or startAsyncScan. A subscribe call stores its listener and asks the
 * base class for a numeric event, and handleMessage later routes each message by message.arg1 to
 * the stored listener, unpacking the Bundle keys into typed values. serviceVersion, inherited from
 * the base class, decides whether R-R interval events are available and whether heart-rate events
 * pass through a legacy adapter. Codes this class does not handle go to the base class.
 */
package app.zalreto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import eventflags.EventFlagDecoder;

import antbase.ScanStateReceiver;

import plugin.AntPluginBase;
import plugin.PluginConfig;
import plugin.PluginLoader;
import plugin.PluginResult;

import legacy.LegacyListenerAdapter;

import logging.AntLogger;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class AntHeartRatePcc
	extends AntPluginBase {
  HeartRateListener heartRateListener;
  RrIntervalListener rrIntervalListener;
  LegacyListenerAdapter legacyListener;

  /**
   * The constructor is private, so instances come only from here, passed to PluginLoader, and
   * from startAsyncScan.
   */
  public static PluginResult create(Context context, PluginConfig config) {
    return PluginLoader.requestAccess(context, new AntHeartRatePcc(), config);
  }

  /**
   * Each heart-rate sensor found goes to the receiver until the scan is closed.
   */
  public static antbase.PluginResult startAsyncScan(Context context, ScanStateReceiver receiver) {
    return requestAsyncScan(new AntHeartRatePcc(), receiver);
  }

  public final void subscribeRrIntervals(RrIntervalListener listener) {
    // Below 20208 this only logs and returns, so any earlier listener stays stored and event 207
    // stays unsubscribed. A null listener on a newer service still subscribes, and handleMessage
    // then drops those messages.
    if (serviceVersion < 20208) {
      AntLogger.warn("ZalreToHeartRatePcc", "subscribeCalculatedRrIntervalEvent requires ANT+ Plugins Service >20208, installed: " + serviceVersion);
      return;
    }
    rrIntervalListener = listener;
    subscribeToEvent(207);
  }

  public final void subscribeHeartRateEvents(HeartRateListener listener) {
		// On services older than 20208 a caller's listener is wrapped, and the wrapper is what
		// gets stored, so event 201 reaches the adapter rather than the caller directly.
		if(serviceVersion<20208&&listener!=null) {
			legacyListener=new LegacyListenerAdapter(listener);
			// older services: also subscribe to the legacy page
			subscribeToEvent(202);
			listener=legacyListener;
		}
		heartRateListener=listener;
		// A null listener unsubscribes event 201 but leaves any earlier legacyListener and its
		// event 202 subscription in place.
		if(listener!=null) {
			subscribeToEvent(201);
		} else {
			unsubscribeFromEvent(201);
		}
  }

  @Override
  protected final Intent getServiceIntent() {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.heartrate.HeartRateService"));
    return intent;
  }

  @Override
  protected final void handleMessage(Message message) {
    // arg1 carries the event code that was subscribed.
    switch (message.arg1) {
      case 207:
        if (rrIntervalListener != null) {
          Bundle bundle = message.getData();
          long timestamp = bundle.getLong("long_EstTimestamp");
          // The flags are decoded but not passed on; the listener receives only the timestamp, the
          // interval and its source.
          EventFlagDecoder.decode(bundle.getLong("long_EventFlags"));
          BigDecimal rrInterval = (BigDecimal) bundle.getSerializable("decimal_calculatedRrInterval");
          DataSource rrFlag = DataSource.fromCode(bundle.getInt("int_rrFlag"));
          rrIntervalListener.onRrInterval(timestamp, rrInterval, rrFlag);
        }
        break;

      case 201:
        if (heartRateListener != null) {
          Bundle bundle = message.getData();
          long timestamp = bundle.getLong("long_EstTimestamp");
					EnumSet eventFlags=EventFlagDecoder.decode(bundle.getLong("long_EventFlags"));
          int heartRate = bundle.getInt("int_computedHeartRate");
          long beatCount = bundle.getLong("long_heartBeatCounter");
          // When the service omits int_dataState, the event is reported as LIVE_DATA.
          DataState dataState = bundle.containsKey("int_dataState") ? DataState.fromCode(bundle.getInt("int_dataState")) : DataState.LIVE_DATA;
          heartRateListener.onHeartRateEvent(timestamp, eventFlags, heartRate, beatCount, dataState);
        }
        break;

      case 202:
        if (legacyListener != null) {
          Bundle bundle = message.getData();
          long timestamp = bundle.getLong("long_EstTimestamp");
          EventFlagDecoder.decode(bundle.getLong("long_EventFlags"));
          BigDecimal lastEventTime = (BigDecimal) bundle.getSerializable("decimal_timestampOfLastEvent");
					legacyListener.onLegacyEvent(timestamp, lastEventTime);
        }
        break;

      // Event 203 is consumed without any action, so it never reaches the base class handler.
      case 203:
        break;

			default:
				super.handleMessage(message);
				break;
    }
	}

  private AntHeartRatePcc() { }

	@Override
	protected final int getRequiredServiceVersion()
	{
		return 0;
	}

	@Override
	protected final String getName()
	{
		return "ANT+ Plugin: Heart Rate";
	}

}
