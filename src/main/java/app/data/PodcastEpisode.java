/*
 * Holds one episode's fields plus the id of its podcast. Its natural ordering sorts newest first.
 * Equality and hashing cover all eight fields. Setters exist for the content fields but not for
 * the two ids, which the constructor sets.
 */
package app.data;

import java.sql.Date;
import java.util.Objects;

public class PodcastEpisode implements Comparable <PodcastEpisode> {
    public int episodeId;

    public int fkPodcastId;

    public String audioFilename;
    public Date date;
    public String imageUrl;
    public String synopsis;
    public String text;
    public String title;

    public PodcastEpisode(int episodeId, int fkPodcastId, String audioFilename, Date date, String imageUrl, String synopsis, String text, String title) {
        this.episodeId = episodeId;
        this.fkPodcastId = fkPodcastId;
        this.audioFilename = audioFilename;
        this.date = date;
        this.imageUrl = imageUrl;
        this.synopsis = synopsis;
        this.text = text;
        this.title = title;
    }

    @Override
    public int compareTo(PodcastEpisode episode) {
        // Reversed comparison puts the newest episode first. For example, if this episode is at
        // 3000 ms and the argument is at 5000 ms, the result is positive, so the 5000 ms episode
        // sorts earlier. A null date on either side throws NullPointerException.
        return episode.date.compareTo(date);
    }

    public String getAudioFilename() {
        return audioFilename;
    }

    public Date getDate() {
        return date;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getFkPodcastId() {
        return fkPodcastId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // quick equality check

        // Uses getClass, so subclass instances never equal a PodcastEpisode.
        if (obj == null || getClass() != obj.getClass()) return false;

        PodcastEpisode that = (PodcastEpisode) obj;

        // Objects.equals treats two null fields as equal, so episodes that both lack, say, a
        // synopsis can still match.
        return  episodeId == that.episodeId &&
                fkPodcastId == that.fkPodcastId &&
                Objects.equals(audioFilename, that.audioFilename) &&
                Objects.equals(date, that.date) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(synopsis, that.synopsis) &&
                Objects.equals(text, that.text) &&
                Objects.equals(title, that.title);
    }

    /**
     * A null imageUrl is replaced by an empty string, and that string is stored in the field. The
     * first call therefore mutates the object. After it, equals and hashCode see an empty string
     * instead of null, so the same episode compared or hashed before and after the call gives
     * different results.
     */
    public String getImageUrl() {
        if (imageUrl == null)
            imageUrl = "";
        return imageUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getText() {
        return text;
    }

    /**
     * Hashes exactly the fields that equals compares, keeping equal episodes in the same hash
     * bucket.
     */
    @Override
    public int hashCode() { return Objects.hash(episodeId,
            fkPodcastId,
            audioFilename,
            date,
            imageUrl,
            synopsis,
            text,
            title); }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter here changes a field that equals and hashCode read. An episode changed while
     * held in a hash set or used as a map key is not found under its old hash.
     */
    public void setAudioFilename(String audioFilename) {
        this.audioFilename = audioFilename;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "DbPodcastEpisode{" +
                "episodeId=" + episodeId +
                ", fkPodcastId=" + fkPodcastId +
                ", audioFilename='" + audioFilename + '\'' +
                ", data=" + date +
                ", imageUrl='" + imageUrl + '\'' +
                ", sinopse='" + synopsis + '\'' +
                ", texto='" + text + '\'' +
                ", titulo='" + title + '\'' +
                '}';
    }
}
