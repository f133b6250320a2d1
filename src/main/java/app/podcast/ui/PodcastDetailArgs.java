/*
 * Reads the podcast id argument from a navigation Bundle into a map, and gives value-based
 * equality, hashing and text for it. fromBundle always stores a podcastId entry and uses -1 when
 * the bundle lacks the key, so getPodcastId can unbox it without a null check.
 */
package app.podcast.ui;

import android.os.Bundle;

import java.util.HashMap;

public class PodcastDetailArgs {
    public final HashMap values = new HashMap<>();

    // This convenience method extracts the arguments from a Bundle and
    // populates corresponding fields within an instance of this class.
    public static PodcastDetailArgs fromBundle(Bundle bundle) {
        PodcastDetailArgs result = new PodcastDetailArgs();
        // The class loader is set before any read, so values in the bundle are unparcelled with
        // this app's classes.
        bundle.setClassLoader(PodcastDetailArgs.class.getClassLoader());
        if (bundle.containsKey("podcastId")) {
            int podcastId;
            podcastId = bundle.getInt("podcastId");
            result.values.put("podcastId", podcastId);
        } else {
            result.values.put("podcastId", -1);
        }
        return result;
    }

    public int getPodcastId() {
        // The cast unboxes an Integer, so the key must be present. fromBundle guarantees this, but
        // a map filled some other way may lack it.
        return (int) values.get("podcastId");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PodcastDetailArgs that = (PodcastDetailArgs) object;
        if (values.containsKey("podcastId") != that.values.containsKey("podcastId")) {
            return false;
        }
        if (getPodcastId() != that.getPodcastId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: podcastId 7 gives 31 * 1 + 7 = 38, and the -1 default gives 30.
        result = 31 * result + getPodcastId();
        return result;
    }

    @Override
    public String toString() {
        return "PodcastDetailFragmentArgs{"
                + "podcastId=" + getPodcastId()
                + "}";
    }
}
