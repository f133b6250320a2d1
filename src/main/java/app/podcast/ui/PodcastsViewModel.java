/*
 * Gives the podcasts screen its podcast list, radio list, playback state and selected radio. Each
 * is fetched once in the constructor from the shared app.data.PlayerViewModel instance. The
 * getters return those same objects each time, so the data seen here comes from the one repository
 * that the other ViewModels also use.
 */
package app.podcast.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.database.DbRadio;

import app.data.Podcast;

import app.radio.player.PlayerState;

import java.util.List;

public class PodcastsViewModel extends ViewModel {

    public LiveData<List<Podcast>> podcastsLiveData;
    public LiveData<List<DbRadio>> radiosLiveData;
    public LiveData<PlayerState> playbackLiveData;
    public LiveData<Integer> selectedRadioLiveData;

    public app.data.PlayerViewModel repository;

    public PodcastsViewModel() {
        super();
        repository = app.data.PlayerViewModel.getInstance();
        // The list is taken from getPodcastEpisodesLive and is typed here as a list of Podcast.
        // getPodcasts returns this object rather than running a new query.
        podcastsLiveData = repository.getPodcastEpisodesLive();
        radiosLiveData = repository.getRadiosLive();
        playbackLiveData = repository.getPlayerStateLive();
        selectedRadioLiveData = repository.getSelectedRadioLive();
    }

    public LiveData<List<Podcast>> getPodcasts() {
        return podcastsLiveData;
    }

    public LiveData<List<DbRadio>> getRadios() {
        return radiosLiveData;
    }
    public LiveData<PlayerState> getPlayback() {
        return playbackLiveData;
    }
    public LiveData<Integer> getSelectedRadio() {
        return selectedRadioLiveData;
    }

    /**
     * Sets the selected radio in the shared repository, so every observer of getSelectedRadio sees
     * the change.
     */
    public void selectRadio(int position) {
        repository.setSelectedRadio(position);
    }
}
