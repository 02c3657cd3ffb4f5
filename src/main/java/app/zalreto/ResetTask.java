/*
 * A Runnable that passes the SensorController it was built with to SensorController.reset when
 * run.
 */
package app.zalreto;

final class ResetTask
	implements Runnable {
  final SensorController owner;
  ResetTask(SensorController sensorController) {owner = sensorController;}

  @Override
  public final void run() {
    SensorController.reset(owner);
  }
}
