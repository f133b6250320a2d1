/*
 * Reads the podcast id, episode id and position arguments for the podcast player screen from a
 * Bundle into a map, and gives value-based equality, hashing and text for them. fromBundle always
 * stores all three keys and puts -1 for any key the bundle lacks. As a result, the getters can
 * unbox each value without a null check when the object came from fromBundle.
 */
package app.podcast.ui;

import android.os.Bundle;

import java.util.HashMap;

public class PodcastPlayerArgs {
    public final HashMap values = new HashMap<>();

    // This convenience method extracts the arguments from a Bundle and
    // populates corresponding fields within an instance of this class.
    public static PodcastPlayerArgs fromBundle(Bundle bundle) {
        PodcastPlayerArgs result = new PodcastPlayerArgs();
        // The class loader is set before any read, so values in the bundle are unparcelled with
        // this app's classes.
        bundle.setClassLoader(PodcastPlayerArgs.class.getClassLoader());
        if (bundle.containsKey("podcastId")) {
            int podcastId;
            podcastId = bundle.getInt("podcastId");
            result.values.put("podcastId", podcastId);
        } else {
            result.values.put("podcastId", -1);
        }
        // Each key is checked on its own, so a bundle with only podcastId yields that id with -1
        // for the episode and the position.
        if (bundle.containsKey("podcastEpisodeId")) {
            int podcastEpisodeId;
            podcastEpisodeId = bundle.getInt("podcastEpisodeId");
            result.values.put("podcastEpisodeId", podcastEpisodeId);
        } else {
            result.values.put("podcastEpisodeId", -1);
        }
        if (bundle.containsKey("podcastPosition")) {
            int podcastPosition;
            podcastPosition = bundle.getInt("podcastPosition");
            result.values.put("podcastPosition", podcastPosition);
        } else {
            result.values.put("podcastPosition", -1);
        }
        return result;
    }

    public int getPodcastId() {
        // The int cast unboxes the stored Integer, and only fromBundle guarantees that the key is
        // present.
        return (int) values.get("podcastId");
    }

    public int getPodcastEpisodeId() {
        return (int) values.get("podcastEpisodeId");
    }

    public int getPodcastPosition() {
        return (int) values.get("podcastPosition");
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
        PodcastPlayerArgs that = (PodcastPlayerArgs) object;
        // For each of the three keys in turn, presence is compared first and then the value.
        if (values.containsKey("podcastId") != that.values.containsKey("podcastId")) {
            return false;
        }
        if (getPodcastId() != that.getPodcastId()) {
            return false;
        }
        if (values.containsKey("podcastEpisodeId") != that.values.containsKey("podcastEpisodeId")) {
            return false;
        }
        if (getPodcastEpisodeId() != that.getPodcastEpisodeId()) {
            return false;
        }
        if (values.containsKey("podcastPosition") != that.values.containsKey("podcastPosition")) {
            return false;
        }
        if (getPodcastPosition() != that.getPodcastPosition()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: podcastId 3, episode 8 and position 0 give 34, then 1062, then 32922.
        result = 31 * result + getPodcastId();
        result = 31 * result + getPodcastEpisodeId();
        result = 31 * result + getPodcastPosition();
        return result;
    }

    @Override
    public String toString() {
        return "PodcastPlayerFragmentArgs{"
                + "podcastId=" + getPodcastId()
                + ", podcastEpisodeId=" + getPodcastEpisodeId()
                + ", podcastPosition=" + getPodcastPosition()
                + "}";
    }
}
