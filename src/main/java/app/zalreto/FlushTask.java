/*
 * A Runnable that passes the SensorController it was built with to SensorController.flush when
 * run.
 */
package app.zalreto;

final class FlushTask
	implements Runnable
{
	final SensorController owner;

	FlushTask(SensorController sensorController)
	{
		owner = sensorController;
	}

	@Override
	public final void run()
	{
		SensorController.flush(owner);
	}
}
