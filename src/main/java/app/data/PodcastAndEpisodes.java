/*
 * Holds one podcast together with its list of episode items. The class offers two ways to compare
 * instances: equals compares the lists as they stand, and isContentEqual compares only the episode
 * values inside the items.
 */
package app.data;

import java.util.List;
import java.util.Objects;

public class PodcastAndEpisodes {
    public Podcast podcast;

    public List<PodcastEpisodeItem> episodes;

    /**
     * Compares the podcast by value, then compares episodes pairwise in list order by their
     * PodcastEpisode alone. The same episodes in a different order count as different, and
     * extraInfo is not looked at. Both episode lists must be non-null.
     */
    public boolean isContentEqual(Object obj) {
        if (this == obj) return true; // quick equality check

        if (obj == null || getClass() != obj.getClass()) return false;

        PodcastAndEpisodes that = (PodcastAndEpisodes) obj;

        boolean equal = true;

        boolean equalPodcast = Objects.equals(podcast, that.podcast);

        // A size mismatch decides the result without walking the lists.
        if (this.episodes.size() != that.episodes.size()) {
            equal = false;
        } else {
            for (int i = 0; i < this.episodes.size(); i++) {
                if (!this.episodes.get(i).episode.equals(that.episodes.get(i).episode)) {
                    equal = false;
                    break;
                }
            }
        }

        return equal && equalPodcast;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // quick equality check

        if (obj == null || getClass() != obj.getClass()) return false;

        PodcastAndEpisodes that = (PodcastAndEpisodes) obj;

        // List equality calls PodcastEpisodeItem.equals. That class defines no equals of its own,
        // so items match only when they are the same instances.
        return Objects.equals(podcast, that.podcast) && Objects.equals(episodes, that.episodes);
    }

    @Override
    public int hashCode() { return Objects.hash(podcast, episodes); }

    @Override
    public String toString() {
        return "DbPodcastAndEpisodes{" +
                "dbPodcast=" + podcast +
                ", dbPodcastEpisodeList=" + episodes +
                '}';
    }
}
