package plugin;

/**
 * Stand-in (ANT+ plugin library): the handle of an access request. The client's own releaseAccess
 * ends the access, so the handle carries nothing.
 */
public final class PluginResult {
}
