package app.ui.player;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PodcastAndEpisode;
import app.data.Song;
import app.data.VideoEntry;

import app.radio.player.PlayerState;

import java.util.List;

/**
 * Exposes the repository singleton's live streams to the player UI. Each field is fetched once in
 * the constructor, so observers share the repository's instances rather than new ones.
 */
public class PlayerViewModel extends ViewModel {
    public app.data.PlayerViewModel repository;

    public LiveData<List<DbRadio>> radios;
    public LiveData<com.lanrero.smoothfm.api.Nowplaying> nowPlaying;
    public LiveData<ApiPassouLog> passouLog;
    public LiveData<List<PodcastAndEpisode>> history;
    public LiveData<PlayerState> playbackState;
    public LiveData<List<VideoEntry>> queue;
    public LiveData<Integer> position;
    public LiveData<Song> status;

    public LiveData<ApiPassouLog> getPassouLog() {
        return passouLog;
    }

    /**
     * Field names don't match their sources. For example, queue comes from getVideosLive, position
     * from getSelectedRadioLive, and status from getLikeStateLive.
     */
    public PlayerViewModel() {
        repository = app.data.PlayerViewModel.getInstance();
        radios = repository.getRadiosLive();
        playbackState = repository.getPlayerStateLive();
        nowPlaying = repository.getNowPlayingLive();
        passouLog = repository.getPassouLogLive();
        history = repository.getRecentEntriesLive();
        queue = repository.getVideosLive();
        position = repository.getSelectedRadioLive();
        status = repository.getLikeStateLive();
    }

    public LiveData<List<DbRadio>> getRadios() {
        return radios;
    }

    public LiveData<List<PodcastAndEpisode>> getHistory() {
        return history;
    }

    public LiveData<List<VideoEntry>> getQueue() {
        return queue;
    }

    public DbRadio getCurrentRadio() {
        return repository.getCurrentRadioItem();
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<PlayerState> getPlaybackState() {
        return playbackState;
    }

    public LiveData<Integer> getPosition() {
        return position;
    }

    public LiveData<Song> getLikedSong() {
        return status;
    }

    /**
     * The query is passed to loadPassouLog. Results arrive through passouLog, not as a return
     * value.
     */
    public void setSearchQuery(String searchQuery) {
        repository.loadPassouLog(searchQuery);
    }

    /**
     * Despite the parameter name, the value goes to setSelectedRadio, which feeds the position
     * stream.
     */
    public void seekTo(int seconds) {
        repository.setSelectedRadio(seconds);
    }

    /**
     * Forwards to setLike. The enabled flag is the like state for mediaId.
     */
    public void setQueueItemEnabled(int mediaId, boolean enabled) {
        repository.setLike(mediaId, enabled);
    }
}
