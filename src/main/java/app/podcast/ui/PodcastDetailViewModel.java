/*
 * Gives a podcast detail screen its playback state, playback position, and one podcast with its
 * episodes, all from the shared app.data.PlayerViewModel instance. getPodcasts replaces
 * podcastLiveData on every call, and loadRange asks the repository for one page of episodes.
 */
package app.podcast.ui;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.data.PodcastAndEpisodes;

import app.radio.player.PlayerState;

public class PodcastDetailViewModel extends ViewModel {

    public LiveData<PlayerState> playbackLiveData;

    public LiveData<Pair<Integer, Integer>> positionLiveData;
    public LiveData<PodcastAndEpisodes> podcastLiveData;

    public app.data.PlayerViewModel repository;

    public PodcastDetailViewModel() {
        super();
        repository = app.data.PlayerViewModel.getInstance();
        playbackLiveData = repository.getPlayerStateLive();
        positionLiveData = repository.getPositionLive();
    }

    public LiveData<PodcastAndEpisodes> getPodcasts(int podcastId) {
        podcastLiveData = repository.getRecentEntryLive(podcastId);
        return podcastLiveData;
    }

    public LiveData<Pair<Integer, Integer>> getSeekPosition() {
        return positionLiveData;
    }

    public LiveData<PlayerState> getPlayback() {
        return playbackLiveData;
    }

    // pages of 20 episodes, numbered from 1
    public void loadRange(int podcastId, int index) {
        // Example: index 1 passes 21 and 40, and index 0 passes 1 and 20.
        repository.loadPodcastEpisodes(podcastId, index*20 + 1, (index + 1)*20);
    }
}
