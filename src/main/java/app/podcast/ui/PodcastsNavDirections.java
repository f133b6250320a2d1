/*
 * Builds the navigation action from the podcasts list to the podcast detail screen, carrying one
 * podcast id. setPodcastId stores the id in a map. getArguments writes it to a Bundle under
 * podcastId, or writes -1 if it was never set, which is the same key and default that
 * PodcastDetailArgs.fromBundle reads.
 */
package app.podcast.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanrero.smoothfm.R;

import java.util.HashMap;

public class PodcastsNavDirections {

    public static ActionPodcastsToDetail actionNavigationPodcastsToDetail() {
        return new ActionPodcastsToDetail();
    }

    public static class ActionPodcastsToDetail implements NavDirections {
        public final HashMap values = new HashMap();

        public ActionPodcastsToDetail() {
        }

        @SuppressWarnings("unchecked")
        public ActionPodcastsToDetail setPodcastId(int podcastId) {
            // Returns this so the id can be set inline while the action is built.
            values.put("podcastId", podcastId);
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
                // Because of this default, the Bundle always carries podcastId.
                result.putInt("podcastId", -1);
            }
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_navigation_podcasts_to_podcastDetailFragment;
        }

        @SuppressWarnings("unchecked")
        public int getPodcastId() {
            // No default is applied here. The cast unboxes the stored Integer, so setPodcastId
            // must have been called first.
            return (int) values.get("podcastId");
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
            ActionPodcastsToDetail that = (ActionPodcastsToDetail) object;
            // Whether the key was set is compared before the value itself.
            if (values.containsKey("podcastId") != that.values.containsKey("podcastId")) {
                return false;
            }
            if (getPodcastId() != that.getPodcastId()) {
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
            // Example: podcastId 4 gives (31 + 4) * 31 = 1085, and the action id is then added to
            // that.
            result = 31 * result + getPodcastId();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationPodcastsToPodcastDetailFragment(actionId=" + getActionId() + "){"
                    + "podcastId=" + getPodcastId()
                    + "}";
        }
    }
}
