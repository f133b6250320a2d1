/*
 * Gives the day-log page a live play log, player state and now-playing item, each fetched once in
 * the constructor from the object PlayerViewModel.getInstance() returns. getCurrentRadio reads the
 * repository's current radio directly each time it is called.
 */
package app.passou.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerViewModel;

import app.radio.player.PlayerState;

public class PassouViewModel extends ViewModel {
    public PlayerViewModel repository;

    // the data is a Live item so it will be observed by the views
    public LiveData<ApiPassouLog> passouLog;
    public LiveData<PlayerState> playerState;
    public LiveData<Nowplaying> nowPlaying;

    public PassouViewModel() {
        this.repository = PlayerViewModel.getInstance();
        this.passouLog = repository.getPassouLogLive();
        this.playerState = this.repository.getPlayerStateLive();
        this.nowPlaying = this.repository.getNowPlayingLive();
    }


    public LiveData<ApiPassouLog> getPassouLog() {
        return passouLog;
    }

    public DbRadio getCurrentRadio() {
        return this.repository.getCurrentRadioItem();
    }

    public LiveData<Nowplaying> getNowPlaying() {
        return this.nowPlaying;
    }

    public LiveData<PlayerState> getPlayerState(){
        return this.playerState;
    }

    /**
     * Only passes the file name to the repository. Results arrive later through getPassouLog(), so
     * callers observe that and check which day each update belongs to.
     */
    public void loadPlaylist(String playListFileName) {
        repository.loadPassouLog(playListFileName);
    }
}
