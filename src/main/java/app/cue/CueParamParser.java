/*
 * Stores one cue-point key/value pair in a Bundle, choosing the stored type from the key. Some
 * keys always become long, int or boolean, two only under a matching params value, and the rest
 * stay strings. A value that fails numeric parsing is left out of the Bundle entirely.
 */
package app.cue;

import android.os.Bundle;
import android.text.TextUtils;
import app.log.ExceptionLogger;

/**
 * A simple repository class that encapsulates parameter parsing for CuePoints.
 */
public final class CueParamParser {
    public static void putParsedValue(Bundle data, String params, String key, String value) {
        // Our non-string parameters
        try {
            if (key != null) {
                // These keys are typed whatever params holds, and returning skips the string
                // fallback at the end.
                switch (key) {
                    case "cue_time_start":
                    case "program_time_start":
                        data.putLong(key, Long.parseLong(value));
                        return;
                    case "cue_time_duration":
                    case "program_time_duration":
                    case "timestamp":
                        data.putInt(key, Integer.parseInt(value));
                        return;
                    case "cue_display":
                        data.putBoolean(key, Boolean.parseBoolean(value));
                        return;
                }
            }

            if (params != null && key != null) {
                // Keys here are typed only under their params value; "ad_replace" under any other
                // params falls through and is stored as a string.
                switch (params) {
                    case "ad":
                        switch (key) {
                            case "ad_replace":
                                data.putBoolean(key, Boolean.parseBoolean(value));
                                return;
                        }
                        break;
                    case "track":
                        switch (key) {
                            case "track_album_year":
                                data.putInt(key, Integer.parseInt(value));
                                return;
                        }
                        break;
                }
            }
        } catch (NumberFormatException e) {
            // Null or empty values fail silently, but the key is still not stored.
            if (!TextUtils.isEmpty(value)) {
                ExceptionLogger.logException("CuePoint", e, "Key:\"" + key + "\"  Value:\"" + value + "\"");
            }
            return;
        }

        // Reached for every unmatched key, including a null key.
        data.putString(key, value);
    }
}
