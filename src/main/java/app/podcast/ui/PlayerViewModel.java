/*
 * Exposes player data to a screen: the radio list, playback state, selected radio, now-playing
 * data, playback position, and one podcast with its episodes. All of it comes from the shared
 * app.data.PlayerViewModel instance. The LiveData objects are fetched once in the constructor and
 * returned unchanged by the getters. podcastLiveData is the exception: it stays null until
 * loadPodcast is called.
 */
package app.podcast.ui;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PodcastAndEpisodes;

import app.radio.player.PlayerState;

import java.util.List;

public class PlayerViewModel extends ViewModel {

    public LiveData<List<DbRadio>> radiosLiveData;
    public LiveData<PlayerState> playbackLiveData;
    public LiveData<Integer> selectedRadioLiveData;
    public LiveData<Nowplaying> nowPlayingLiveData;

    public LiveData<Pair<Integer, Integer>> positionLiveData;
    public LiveData<PodcastAndEpisodes> podcastLiveData;

    public app.data.PlayerViewModel repository;

    public PlayerViewModel() {
        super();
        repository = app.data.PlayerViewModel.getInstance();
        radiosLiveData = repository.getRadiosLive();
        playbackLiveData = repository.getPlayerStateLive();
        selectedRadioLiveData = repository.getSelectedRadioLive();
        nowPlayingLiveData = repository.getNowPlayingLive();
        positionLiveData = repository.getPositionLive();
    }

    /**
     * Replaces podcastLiveData on every call; observers of an earlier podcast keep the old
     * LiveData.
     */
    public LiveData<PodcastAndEpisodes> loadPodcast(int podcastId) {
        podcastLiveData = repository.getRecentEntryLive(podcastId);
        return podcastLiveData;
    }

    public LiveData<Pair<Integer, Integer>> getPosition() {
        return positionLiveData;
    }

    public LiveData<List<DbRadio>> getRadios() {
        return radiosLiveData;
    }
    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlayingLiveData;
    }
    public LiveData<PlayerState> getPlayback() {
        return playbackLiveData;
    }
    public LiveData<Integer> getSelectedRadio() {
        return selectedRadioLiveData;
    }

    // pages of 20 episodes, numbered from 1
    public void loadRange(int podcastId, int index) {
        // index is zero-based while episode numbers start at 1. Example: index 0 passes 1 and 20,
        // and index 2 passes 41 and 60.
        repository.loadPodcastEpisodes(podcastId, index*20 + 1, (index + 1)*20);
    }

    public void selectRadio(int position) {
        // position goes straight to the shared repository, so any screen that reads the selected
        // radio from it sees the change.
        repository.setSelectedRadio(position);
    }
}
