package antbase;

/**
 * Stand-in (ANT+ plugin library): an open scan for cadence sensors.
 */
public interface CadenceScanResult extends PluginResult {
}
