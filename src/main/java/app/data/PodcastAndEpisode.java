/*
 * Pairs one episode with its podcast. The natural ordering sorts newest episodes first, and
 * equality covers both halves by value.
 */
package app.data;

import java.util.Objects;

public class PodcastAndEpisode implements Comparable<PodcastAndEpisode> {
    public PodcastEpisode episode;

    public Podcast podcast;

    @Override
    public int compareTo(PodcastAndEpisode podcastAndEpisode) {
        // The arguments are reversed so that a later date sorts first. For example, if this
        // episode is at 1000 ms and the other is at 2000 ms, the result is positive and this one
        // sorts after. A null date on either side throws NullPointerException.
        return podcastAndEpisode.episode.getDate().compareTo(episode.getDate());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // quick equality check

        if (obj == null || getClass() != obj.getClass()) return false;

        PodcastAndEpisode that = (PodcastAndEpisode) obj;

        return Objects.equals(episode, that.episode) && Objects.equals(podcast, that.podcast);
    }

    @Override
    public int hashCode() { return Objects.hash(episode, podcast); }

    @Override
    public String toString() {
        return "DbPodcastAndEpisode{" +
                "dbPodcastEpisode=" + episode +
                ", dbPodcast=" + podcast +
                '}';
    }
}
