/*
 * A Runnable that holds a SensorController but does nothing when run.
 */
package app.zalreto;

final class NoopTask
	implements Runnable
{
	final SensorController owner;

	NoopTask(SensorController sensorController)
	{
		owner = sensorController;
	}

	@Override
	public final void run()
	{
		// does nothing
	}
}
