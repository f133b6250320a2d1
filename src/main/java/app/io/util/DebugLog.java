/*
 * All logging methods, and setEnabled, have empty bodies, so every call is a no-op and messages
 * are discarded.
 */
package app.io.util;

public class DebugLog {

    public static void logVerbose(String TAG, String msg) {
    }

    public static void logDebug(String TAG, String msg) {
    }

    public static void logInfo(String TAG, String msg) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void logWarning(String TAG, String msg) {
    }

    public static void logError(String TAG, String msg) {
    }
}
