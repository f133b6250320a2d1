/*
 * Exposes the player's observable state to the UI and forwards user actions to a shared repository
 * object. The LiveData streams are fetched from the repository once, when the model is built.
 * Selection, polling and progress calls go straight through to the repository without local
 * bookkeeping.
 */
package app.player;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.radio.player.PlayerState;

public class PlayerViewModel extends ViewModel {

    /**
     * Fully qualified because this class has the same simple name. Field initializers run before
     * the constructor body, so the constructor can already read from it.
     */
    public app.data.PlayerViewModel repository = app.data.PlayerViewModel.getInstance();

    public LiveData<Nowplaying> nowPlaying;
    public LiveData<PlayerState> playerState;
    public LiveData<Pair<Integer, Integer>> progress;
    public LiveData<Bitmap> coverImage;

    public PlayerViewModel() {
        // These are fetched once at construction. The getters return the cached references instead
        // of asking the repository again.
        nowPlaying = repository.getNowPlayingLive();
        playerState = repository.getPlayerStateLive();
        progress = repository.getPositionLive();
        coverImage = repository.getCoverLive();
    }

    public LiveData<Pair<Integer, Integer>> getProgress() {
        return progress;
    }

    /**
     * Not cached: each call asks the repository for the current radio at that moment.
     */
    public DbRadio getRadio() {
        return repository.getCurrentRadioItem();
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<Bitmap> getCoverImage() {
        return coverImage;
    }

    public LiveData<PlayerState> getPlayerState() {
        return playerState;
    }

    public void selectRadio(int position) {
        repository.setSelectedRadio(position);
    }

    public void startPolling() {
        repository.startPolling();
    }

    public void stopPolling() {
        repository.stopPolling();
    }

    /**
     * Passes an episode's position and duration straight to the repository. Nothing is stored in
     * this model.
     */
    public void updateProgress(int episodeId, Pair<Integer, Integer> progress) {
        repository.saveEpisodePosition(episodeId, progress);
    }
}
