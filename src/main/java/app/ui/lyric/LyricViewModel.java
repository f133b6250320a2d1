/*
 * Supplies the lyric screen with now-playing data, player state, the selected radio position, the
 * radio list and the current lyric. Each is a LiveData taken in the constructor from the shared
 * PlayerViewModel instance, and the getters return those objects. loadLyric and selectRadio pass
 * requests to that instance, whose results arrive through the lyric and selected-radio streams.
 */
package app.ui.lyric;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.ApiLyric;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.radio.player.PlayerState;

import app.data.PlayerViewModel;

import java.util.List;

public class LyricViewModel extends ViewModel {
    public LiveData<Nowplaying> nowPlaying;
    public LiveData<PlayerState> playerState;
    public LiveData<Integer> selectedRadio;
    public LiveData<List<DbRadio>> radios;
    public LiveData<ApiLyric> lyric;

    public PlayerViewModel repository;

    public LyricViewModel() {
        super();
        // Uses the same shared instance as BigPlayerViewModel, so a radio chosen on either screen
        // shows in both.
        repository = PlayerViewModel.getInstance();
        nowPlaying = repository.getNowPlayingLive();
        playerState = repository.getPlayerStateLive();
        selectedRadio = repository.getSelectedRadioLive();
        radios = repository.getRadiosLive();
        lyric = repository.getLyricLive();
    }

    public LiveData<List<DbRadio>> getRadios() {
        return radios;
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<PlayerState> getPlayerState() {
        return playerState;
    }

    public LiveData<Integer> getSelectedRadio() {
        return selectedRadio;
    }

    public LiveData<ApiLyric> getLyric() {
        return lyric;
    }

    /**
     * Results are not returned here; observers of getLyric receive whatever the repository
     * publishes for this song id.
     */
    public void loadLyric(int songId) {
        repository.loadLyric(songId);
    }

    public void selectRadio(int position) {
        repository.setSelectedRadio(position);
    }
}
