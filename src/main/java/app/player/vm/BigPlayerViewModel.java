/*
 * Supplies the big player screen with now-playing data, player state, album cover bitmap, playback
 * progress and the liked song. All of these are LiveData streams taken once, in the constructor,
 * from the shared PlayerViewModel instance, and the getters return those same objects. selectRadio
 * and setSongLiked hand their arguments straight to that instance.
 */
package app.player.vm;

import android.graphics.Bitmap;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.radio.player.PlayerState;

import app.data.PlayerViewModel;
import app.data.Song;

public class BigPlayerViewModel extends ViewModel {

    public LiveData<Nowplaying> nowPlaying;
    public LiveData<PlayerState> playerState;
    public LiveData<Bitmap> albumCover;
    public LiveData<Pair<Integer, Integer>> progress;

    public PlayerViewModel repository;

    public LiveData<Song> likedSong;

    public BigPlayerViewModel() {
        super();
        // Every ViewModel built this way uses the same getInstance result, so this screen and the
        // lyric screen observe the same streams.
        repository = PlayerViewModel.getInstance();
        nowPlaying = repository.getNowPlayingLive();
        playerState = repository.getPlayerStateLive();

        albumCover = repository.getCoverLive();
        progress = repository.getPositionLive();

        likedSong = repository.getLikeStateLive();
    }

    public LiveData<Bitmap> getAlbumCover() {
        return this.albumCover;
    }

    public LiveData<Pair<Integer, Integer>> getTimeUpdate() {
        return this.progress;
    }

    /**
     * Unlike the other getters this is not LiveData; it asks the repository again on each call.
     */
    public DbRadio getRadio() {
        return repository.getCurrentRadioItem();
    }


    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<PlayerState> getPlayerState() {
        return playerState;
    }

    public LiveData<Song> getSong() { return likedSong;}

    public void selectRadio(int position) { repository.setSelectedRadio(position); }

    public void setSongLiked(int songId, boolean like) {
        repository.setLike(songId, like);
    }
}
