/*
 * AntHeartRatePcc calls this for event 207, passing the timestamp, the interval and its data
 * source.
 */
package app.zalreto;

import java.math.BigDecimal;

public interface RrIntervalListener
{
  void onRrInterval(long estTimestamp, BigDecimal calculatedRrInterval, DataSource rrFlag);
}
