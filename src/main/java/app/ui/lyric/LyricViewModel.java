package app.ui.lyric;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.ApiLyric;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.radio.player.PlayerState;

import app.data.PlayerViewModel;

import java.util.List;

/**
 * Exposes the shared player state to the lyric screen. Every field comes from the PlayerViewModel
 * singleton.
 */
public class LyricViewModel extends ViewModel {
    public LiveData<Nowplaying> nowPlaying;
    public LiveData<PlayerState> currentRadio;
    public LiveData<Integer> position;
    public LiveData<List<DbRadio>> radios;
    public LiveData<ApiLyric> lyric;

    public PlayerViewModel repository;

    public LyricViewModel() {
        super();
        repository = PlayerViewModel.getInstance();
        nowPlaying = repository.getNowPlayingLive();
        currentRadio = repository.getPlayerStateLive();
        position = repository.getSelectedRadioLive();
        radios = repository.getRadiosLive();
        lyric = repository.getLyricLive();
    }

    public LiveData<List<DbRadio>> getRadios() {
        return radios;
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return nowPlaying;
    }

    public LiveData<PlayerState> getCurrentRadio() {
        return currentRadio;
    }

    public LiveData<Integer> getPosition() {
        return position;
    }

    public LiveData<ApiLyric> getLyric() {
        return lyric;
    }

    /**
     * Despite its name, this method only asks the repository to load the lyric for the given
     * position. It does not move playback.
     */
    public void seekTo(int position) {
        repository.loadLyric(position);
    }

    public void selectSong(int position) {
        repository.setSelectedRadio(position);
    }
}
