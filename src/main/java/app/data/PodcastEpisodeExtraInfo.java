/*
 * Holds mutable playback state for one episode: a current position and a duration. The state is
 * tied to the episode by id. No equals or hashCode override exists, so two instances compare by
 * identity only.
 */
package app.data;

public class PodcastEpisodeExtraInfo {
    /**
     * Matches PodcastEpisode.episodeId. MediaDao.getEpisodeExtraInfo looks the row up by this
     * value.
     */
    public int fkPodcastEpisodeId;

    public int currentPosition;
    public int duration;

    public PodcastEpisodeExtraInfo(int fkPodcastEpisodeId, int currentPosition, int duration) {
        this.fkPodcastEpisodeId = fkPodcastEpisodeId;
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getFkPodcastEpisodeId() {
        return fkPodcastEpisodeId;
    }

    /**
     * The setters change the state in place. Writing it back goes through
     * MediaDao.updateEpisodeExtraInfo.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "DbPodcastEpisodeExtraInfo{" +
                "fkPodcastEpisodeId=" + fkPodcastEpisodeId +
                ", currentPosition=" + currentPosition +
                ", duration=" + duration +
                '}';
    }
}
