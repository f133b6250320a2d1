/*
 * Builds the navigation action from the podcast detail screen to the podcast player screen.
 * Callers chain setters for the podcast id, episode id and position. getArguments turns the map
 * into a Bundle with -1 for any value that was never set, and getActionId names the navigation
 * action. The keys and -1 defaults match what PodcastPlayerArgs.fromBundle reads.
 */
package app.podcast.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanrero.smoothfm.R;

import java.util.HashMap;

public class PodcastNavDirections {

    public static ActionPodcastDetailToPlayer actionPodcastDetailToPlayer() {
        return new ActionPodcastDetailToPlayer();
    }

    public static class ActionPodcastDetailToPlayer implements NavDirections {
        /**
         * Only keys passed through a setter appear here, and getArguments turns an absent key into
         * -1.
         */
        public final HashMap values = new HashMap();

        public ActionPodcastDetailToPlayer() {
        }

        @SuppressWarnings("unchecked")
        public ActionPodcastDetailToPlayer setPodcastId(int podcastId) {
            // Setting a value again overwrites it. Each setter returns this so that calls can be
            // chained.
            values.put("podcastId", podcastId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionPodcastDetailToPlayer setPodcastEpisodeId(int podcastEpisodeId) {
            values.put("podcastEpisodeId", podcastEpisodeId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionPodcastDetailToPlayer setPodcastPosition(int podcastPosition) {
            values.put("podcastPosition", podcastPosition);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle result = new Bundle();
            if (values.containsKey("podcastId")) {
                int podcastId = (int) values.get("podcastId");
                result.putInt("podcastId", podcastId);
            } else {
                // Every key is written in one branch or the other, so the Bundle always holds all
                // three values.
                result.putInt("podcastId", -1);
            }
            if (values.containsKey("podcastEpisodeId")) {
                int podcastEpisodeId = (int) values.get("podcastEpisodeId");
                result.putInt("podcastEpisodeId", podcastEpisodeId);
            } else {
                result.putInt("podcastEpisodeId", -1);
            }
            if (values.containsKey("podcastPosition")) {
                int podcastPosition = (int) values.get("podcastPosition");
                result.putInt("podcastPosition", podcastPosition);
            } else {
                result.putInt("podcastPosition", -1);
            }
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_podcastDetailFragment_to_podcastPlayerFragment;
        }

        @SuppressWarnings("unchecked")
        public int getPodcastId() {
            // Unlike getArguments, the getters apply no default. The cast unboxes the stored
            // Integer, so setPodcastId must have been called first.
            return (int) values.get("podcastId");
        }

        @SuppressWarnings("unchecked")
        public int getPodcastEpisodeId() {
            return (int) values.get("podcastEpisodeId");
        }

        @SuppressWarnings("unchecked")
        public int getPodcastPosition() {
            return (int) values.get("podcastPosition");
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPodcastDetailToPlayer that = (ActionPodcastDetailToPlayer) object;
            // For each key, whether it was set is compared before its value.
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Example: podcastId 5, episode 9 and position 120 give 36, then 1125, then 34995, and
            // the result is 34995 * 31 plus the action id.
            result = 31 * result + getPodcastId();
            result = 31 * result + getPodcastEpisodeId();
            result = 31 * result + getPodcastPosition();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Reads through the getters, so all three values must be set before this is called.
            return "ActionPodcastDetailFragmentToPodcastPlayerFragment(actionId=" + getActionId() + "){"
                    + "podcastId=" + getPodcastId()
                    + ", podcastEpisodeId=" + getPodcastEpisodeId()
                    + ", podcastPosition=" + getPodcastPosition()
                    + "}";
        }
    }
}
