/*
 * Holds one podcast's fields as a plain mutable value. Equality and hashing cover all seven
 * fields, so two instances built from the same data are interchangeable in sets, maps and
 * comparisons. PodcastAndEpisode and PodcastAndEpisodes build their own equals checks on this
 * value equality.
 */
package app.data;

import java.sql.Date;
import java.util.Objects;

public class Podcast {
    public int podcastId;

    public String imageUrl;
    public String message;
    /**
     * Kept as java.sql.Date, the type Converters maps to and from epoch milliseconds.
     */
    public Date mostRecentEpisode;
    public String podcastName;
    public int position;
    public String text;

    public Podcast(int podcastId, String imageUrl, String message, Date mostRecentEpisode, String podcastName, int position, String text) {
        this.podcastId = podcastId;
        this.imageUrl = imageUrl;
        this.message = message;
        this.mostRecentEpisode = mostRecentEpisode;
        this.podcastName = podcastName;
        this.position = position;
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public Date getMostRecentEpisode() {
        return mostRecentEpisode;
    }

    public int getPodcastId() {
        return podcastId;
    }

    public String getPodcastName() {
        return podcastName;
    }

    public int getPosition() {
        return position;
    }

    public String getText() { return text; }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // quick equality check

        // Uses getClass instead of instanceof, so an instance of a subclass never equals a plain
        // Podcast.
        if (obj == null || getClass() != obj.getClass()) return false;

        Podcast that = (Podcast) obj;

        // Primitive fields compare with ==. References go through Objects.equals, so two nulls in
        // the same field count as equal, while a null against a value does not.
        return  podcastId == that.podcastId &&
                position == that.position &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(message, that.message) &&
                Objects.equals(mostRecentEpisode, that.mostRecentEpisode) &&
                Objects.equals(podcastName, that.podcastName) &&
                Objects.equals(text, that.text);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal podcasts always share a hash
     * code. Changing a field changes the hash, so a Podcast mutated while it sits in a hash set or
     * map can no longer be found there.
     */
    @Override
    public int hashCode() { return Objects.hash(podcastId,
            imageUrl,
            message,
            mostRecentEpisode,
            podcastName,
            position,
            text); }

    @Override
    public String toString() {
        return "DbPodcast{" +
                "podcastId=" + podcastId +
                ", imageUrl='" + imageUrl + '\'' +
                ", message='" + message + '\'' +
                ", mostRecentEpisode=" + mostRecentEpisode +
                ", podcastName='" + podcastName + '\'' +
                ", position=" + position +
                ", text='" + text + '\'' +
                '}';
    }
}
