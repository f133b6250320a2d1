package app.player;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import c.i.r.d_2;
import c.p.b0;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerRepository;
import app.playback.PlayerState;

/**
 * Exposes the repository's live streams to the player screen. The streams are taken once in the
 * constructor, so every getter returns the same LiveData instance for the life of this model.
 */
public class PlayerViewModel extends b0 {

    public PlayerRepository repository = PlayerRepository.getInstance2();

    public LiveData<Nowplaying> nowPlaying;
    public LiveData<PlayerState> currentItem;
    public LiveData<d_2<Integer, Integer>> progress;
    public LiveData<Bitmap> coverImage;

    public PlayerViewModel() {
        nowPlaying = repository.getNowPlayingLive();
        currentItem = repository.getPlayerStateLive();
        progress = repository.getPositionLive();
        coverImage = repository.getCoverLive();
    }

    public LiveData<d_2<Integer, Integer>> getProgress() {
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
    public void updateProgress(int position, d_2<Integer, Integer> progress) {
        repository.saveSlotRange(position, progress);
    }
}
