package logging;

import android.util.Log;

/**
 * Stand-in (ANT+ plugin library): the library's log, written to Android's.
 */
public final class AntLogger {
   public static void warn(String tag, String message) {
      Log.w(tag, message);
   }
}
