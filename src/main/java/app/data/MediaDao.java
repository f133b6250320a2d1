/*
 * Declares the data access for radios, videos, podcasts, podcast episodes, per-episode extra info
 * and songs. Most list queries return LiveData, so callers observe the results instead of reading
 * them once. The only concrete methods are the two replace operations, which build on the abstract
 * delete and insert calls. Subclasses supply every abstract method.
 */
package app.data;

import androidx.lifecycle.LiveData;

import com.lanrero.smoothfm.database.DbRadio;

import java.util.List;

public abstract class MediaDao {
    public abstract void insertRadios(DbRadio... radioEntities);

    public abstract LiveData<List<DbRadio>> getAllRadios();

    public abstract void deleteAllRadios();

    /**
     * Delete runs before insert, so radios missing from the new set do not survive. Calling it
     * with no arguments leaves no radios.
     */
    public void replaceRadios(DbRadio... radioEntities) {
        deleteAllRadios();
        insertRadios(radioEntities);
    }

    public abstract int getRadioCount();

    public abstract void insertVideos(VideoEntry... videos);

    public abstract LiveData<List<VideoEntry>> getVideos();

    public abstract void deleteAllVideos();

    /**
     * Converts the list to an array to fit the varargs insert. An empty list deletes every video
     * and inserts nothing.
     */
    public void replaceVideos(List<VideoEntry> videos) {
        deleteAllVideos();
        insertVideos(videos.toArray(new VideoEntry[videos.size()]));
    }

    public abstract int getVideoCount();

    public abstract LiveData<List<Podcast>> getPodcasts();

    public abstract void insertPodcasts(Podcast... podcasts);

    public abstract void updatePodcasts(Podcast... podcasts);

    /**
     * Returns one podcast with its episodes, matched on podcastId.
     */
    public abstract LiveData<PodcastAndEpisodes> getPodcastAndEpisodes(int podcastId);

    public abstract LiveData<List<PodcastAndEpisodes>> getPodcastsWithEpisodes();

    public abstract void insertPodcastEpisodes(PodcastEpisode... episodes);

    public abstract void updatePodcastEpisodes(PodcastEpisode... episodes);

    public abstract LiveData<List<PodcastAndEpisode>> getPodcastEpisodesWithInfo();

    /**
     * Returns the entity directly rather than LiveData, so the caller gets a one-time read that
     * does not update.
     */
    public abstract PodcastEpisode getPodcastEpisode(int id);

    public abstract void insertEpisodeExtraInfo(PodcastEpisodeExtraInfo... extraInfo);

    public abstract void updateEpisodeExtraInfo(PodcastEpisodeExtraInfo... extraInfo);

    /**
     * Looked up by episode id, matching PodcastEpisodeExtraInfo.fkPodcastEpisodeId. Like
     * getPodcastEpisode, this is a one-time read.
     */
    public abstract PodcastEpisodeExtraInfo getEpisodeExtraInfo(int episodeId);

    public abstract void insertSong(Song song);

    public abstract Song getSong (int songId);
}
