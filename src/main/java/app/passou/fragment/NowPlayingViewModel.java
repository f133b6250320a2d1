/*
 * Exposes the player repository's live now-playing item, player state and radio list to a view,
 * plus a one-off read of the current radio. The constructor fetches each LiveData once from the
 * object PlayerViewModel.getInstance() returns. getCurrentRadio is not live; it returns whatever
 * radio the repository holds at call time.
 */
package app.passou.fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerViewModel;

import app.radio.player.PlayerState;

import java.util.List;

public class NowPlayingViewModel extends ViewModel {

    public PlayerViewModel repository;

    // the data is a Live item so it will be observed by the views
    public LiveData<Nowplaying> nowPlaying;

    public LiveData<PlayerState> playerState;
    public LiveData<List<DbRadio>> radioList;


    public NowPlayingViewModel() {
        this.repository = PlayerViewModel.getInstance();

        this.nowPlaying = this.repository.getNowPlayingLive();
        this.playerState = this.repository.getPlayerStateLive();

        this.radioList = this.repository.getRadiosLive();
    }

    public LiveData<List<DbRadio>> getRadioList() {

        return radioList;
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

}
