package app.zalreto;

import java.util.EnumSet;

/**
 * A listener which can be used to receive Heart Rate events when subscribed via
 * {@link AntHeartRatePcc#subscribeHeartRateEvents(HeartRateListener)}.
 */
public interface HeartRateListener
{
	/**
	 * Called for every received heart rate event.
	 *
	 * @param estTimestamp The estimated timestamp of this event
	 * @param eventFlags Additional data for this event
	 * @param computedHeartRate Raw Computed Heart Rate value
	 * @param heartBeatCount Raw Heart Beat Count
	 * @param dataState The state of the data
	 */
	void onHeartRateEvent(long estTimestamp, EnumSet eventFlags, int computedHeartRate, long heartBeatCount, DataState dataState);
}
