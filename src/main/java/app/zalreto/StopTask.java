/*
 * A Runnable that calls SensorController.stop on the controller it was given at construction.
 */
package app.zalreto;

final class StopTask
	implements Runnable {
  final SensorController owner;
  StopTask(SensorController sensorController) {owner = sensorController;}

  @Override
  public final void run() {
    SensorController.stop(owner);
  }
}
