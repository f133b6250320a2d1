/*
 * Reads a song id, date and position from a Bundle into a map, storing -1 for any key that is
 * missing. It offers typed getters and value-based equals, hashCode and toString. fromBundle fills
 * all three keys, while the no-argument constructor leaves the map empty.
 */
package app.passou.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class PassouFragmentArgs {
    public final HashMap values;

    public PassouFragmentArgs() {
        this.values = new HashMap();
    }

    public static PassouFragmentArgs fromBundle(Bundle bundleArguments) {
        PassouFragmentArgs nextGenerationEpgFragmentArgs = new PassouFragmentArgs();
        bundleArguments.setClassLoader(PassouFragmentArgs.class.getClassLoader());
        if (bundleArguments.containsKey("songId")) {
            // Ids and positions are boxed as Integer and the date as Long, matching the casts in
            // the getters.
            nextGenerationEpgFragmentArgs.values.put("songId", Integer.valueOf(bundleArguments.getInt("songId")));
        } else {
            nextGenerationEpgFragmentArgs.values.put("songId", -1);
        }
        if (bundleArguments.containsKey("date")) {
            nextGenerationEpgFragmentArgs.values.put("date", Long.valueOf(bundleArguments.getLong("date")));
        } else {
            nextGenerationEpgFragmentArgs.values.put("date", Long.valueOf(-1));
        }

        if (bundleArguments.containsKey("position")) {
            nextGenerationEpgFragmentArgs.values.put("position", Integer.valueOf(bundleArguments.getInt("position")));
        } else {
            nextGenerationEpgFragmentArgs.values.put("position", -1);
        }
        return nextGenerationEpgFragmentArgs;
    }

    public long getDate() {
        return ((Long) this.values.get("date")).longValue();
    }

    public int getPosition() {
        return ((Integer) this.values.get("position")).intValue();
    }

    public int getSongId() {
        return ((Integer) this.values.get("songId")).intValue();
    }

    /**
     * Two instances are equal when each key is present in both or in neither and the unboxed
     * values match; after fromBundle, all three keys are present.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PassouFragmentArgs.class != obj.getClass()) {
            return false;
        }
        PassouFragmentArgs nextGenerationEpgFragmentArgs = (PassouFragmentArgs) obj;
        if (this.values.containsKey("songId") != nextGenerationEpgFragmentArgs.values.containsKey("songId") || getSongId() != nextGenerationEpgFragmentArgs.getSongId()) {
            return false;
        }
        if (this.values.containsKey("date") != nextGenerationEpgFragmentArgs.values.containsKey("date") || getDate() != nextGenerationEpgFragmentArgs.getDate()) {
            return false;
        }
        if (this.values.containsKey("position") != nextGenerationEpgFragmentArgs.values.containsKey("position") || getPosition() != nextGenerationEpgFragmentArgs.getPosition()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the 64-bit date into an int by XORing its high and low halves, then combines the
        // fields with multiplier 31. For example, all fields -1: the date folds to 0, so ((-1 +
        // 31) * 31 + 0) * 31 + (-1) = 28829.
        return ((((getSongId() + 31) * 31) + ((int) (getDate() ^ (getDate() >>> 32)))) * 31) + getPosition();
    }

    public String toString() {
        return "PassouFragmentArgs{songId=" + getSongId() + ", date=" + getDate() + ", position=" + getPosition() + "}";
    }
}
