package app.player.util;

import android.util.Log;

/**
 * <p><b>PlayerLogger</b></p>
 * <p>
 * Logging helper for the player.
 * </p>
 */
public class PlayerLogger {

    /**
     * Logs the message at the given {@link Log} priority.
     */
    public static void log(String message, int level) {
        // Maps each priority to the matching Log call under the tag "AudioPlayer". Any other
        // level, such as ASSERT, falls back to verbose.
        switch (level) {
            case Log.INFO:
                Log.i("AudioPlayer", message);
                break;
            case Log.VERBOSE:
                Log.v("AudioPlayer", message);
                break;
            case Log.WARN:
                Log.w("AudioPlayer", message);
                break;
            case Log.ERROR:
                Log.e("AudioPlayer", message);
                break;
            case Log.DEBUG:
                Log.d("AudioPlayer", message);
                break;
            default:
                Log.v("AudioPlayer", message);
                break;
        }
    }

}
