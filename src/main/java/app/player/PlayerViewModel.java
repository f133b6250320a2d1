package app.player;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.radio.player.PlayerState;

/**
 * Exposes the repository's live streams to the player screen. The streams are taken once in the
 * constructor, so every getter returns the same LiveData instance for the life of this model.
 */
public class PlayerViewModel extends ViewModel {

    public app.data.PlayerViewModel repository = app.data.PlayerViewModel.getInstance2();

    public LiveData<Nowplaying> nowPlaying;
    public LiveData<PlayerState> currentItem;
    public LiveData<Pair<Integer, Integer>> progress;
    public LiveData<Bitmap> coverImage;

    public PlayerViewModel() {
        nowPlaying = repository.getNowPlayingLive();
        currentItem = repository.getPlayerStateLive();
        progress = repository.getPositionLive();
        coverImage = repository.getCoverLive();
    }

    public LiveData<Pair<Integer, Integer>> getProgress() {
        return progress;
    }

    public DbRadio getRadio() {
        return repository.getCurrentRadioItem();
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<Bitmap> getCoverImage() {
        return coverImage;
    }

    public LiveData<PlayerState> getCurrentItem() {
        return currentItem;
    }

    public void selectRadio(int position) {
        repository.setSelectedRadio(position);
    }

    public void startPlayback() {
        repository.startPolling();
    }

    public void stopPlayback() {
        repository.stopPolling();
    }

    /**
     * Passes the slot range for a list position straight to the repository. Nothing is stored in
     * this model.
     */
    public void updateProgress(int position, Pair<Integer, Integer> progress) {
        repository.saveSlotRange(position, progress);
    }
}
