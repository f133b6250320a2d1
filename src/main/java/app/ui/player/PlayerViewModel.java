/*
 * Exposes the player screen's data as LiveData taken from the app.data.PlayerViewModel instance
 * returned by getInstance. The constructor fetches each LiveData once, and the getters return
 * those same references, so observers see whatever the repository posts. Commands such as
 * selectRadio, setLike and loadPassouLog are passed straight to the repository; their effects come
 * back through the observed LiveData, not through return values.
 */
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

public class PlayerViewModel extends ViewModel {
    public app.data.PlayerViewModel repository;

    /**
     * These fields are public and non-final; reassigning one breaks its link to the repository for
     * any code that reads it afterwards.
     */
    public LiveData<List<DbRadio>> radios;
    public LiveData<com.lanrero.smoothfm.api.Nowplaying> nowPlaying;
    public LiveData<ApiPassouLog> passouLog;
    public LiveData<List<PodcastAndEpisode>> recentEpisodes;
    public LiveData<PlayerState> playbackState;
    public LiveData<List<VideoEntry>> videos;
    public LiveData<Integer> selectedRadio;
    public LiveData<Song> likedSong;

    public LiveData<ApiPassouLog> getPassouLog() {
        return passouLog;
    }

    public PlayerViewModel() {
        // This must run before the assignments below, because each of them reads from repository.
        repository = app.data.PlayerViewModel.getInstance();
        radios = repository.getRadiosLive();
        playbackState = repository.getPlayerStateLive();
        nowPlaying = repository.getNowPlayingLive();
        passouLog = repository.getPassouLogLive();
        recentEpisodes = repository.getRecentEntriesLive();
        videos = repository.getVideosLive();
        selectedRadio = repository.getSelectedRadioLive();
        likedSong = repository.getLikeStateLive();
    }

    public LiveData<List<DbRadio>> getRadios() {
        return radios;
    }

    public LiveData<List<PodcastAndEpisode>> getRecentEpisodes() {
        return recentEpisodes;
    }

    public LiveData<List<VideoEntry>> getVideos() {
        return videos;
    }

    /**
     * Returns what the repository holds at the moment of the call; unlike the other getters, this
     * gives nothing to observe for later changes.
     */
    public DbRadio getCurrentRadio() {
        return repository.getCurrentRadioItem();
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<PlayerState> getPlaybackState() {
        return playbackState;
    }

    public LiveData<Integer> getSelectedRadio() {
        return selectedRadio;
    }

    public LiveData<Song> getLikedSong() {
        return likedSong;
    }

    /**
     * Results arrive through passouLog, not as a return value.
     */
    public void loadPassouLog(String url) {
        repository.loadPassouLog(url);
    }

    /**
     * Nothing is returned; observers of selectedRadio see any change that the repository posts.
     */
    public void selectRadio(int position) {
        repository.setSelectedRadio(position);
    }

    public void setLike(int songId, boolean liked) {
        repository.setLike(songId, liked);
    }
}
