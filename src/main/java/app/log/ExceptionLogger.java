package app.log;

import timber.log.Timber;

public class ExceptionLogger {

    /** Logs a caught exception with the place it happened and what was being handled. */
    public static void logException(String tag, Throwable throwable, String message) {
        // Timber keeps a tag for one log line only, so the tag is set again on every call.
        Timber.tag(tag).e(throwable, message);
    }
}
