/*
 * Gives the videos screen read access to the shared player singleton's radio list, video list,
 * player state and selected radio, all captured once at construction, and forwards paging and
 * radio selection back to it.
 */
package app.ui.videos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerViewModel;
import app.data.VideoEntry;
import app.radio.player.PlayerState;

import java.util.List;

public class VideosViewModel extends ViewModel {

    public PlayerViewModel repository;
    public LiveData<List<DbRadio>> radios;
    public LiveData<List<VideoEntry>> videos;
    public LiveData<PlayerState> playerState;
    public LiveData<Integer> selectedRadio;

    public VideosViewModel() {
        repository = PlayerViewModel.getInstance();
        radios = repository.getRadiosLive();
        playerState = repository.getPlayerStateLive();
        selectedRadio = repository.getSelectedRadioLive();
        videos = repository.getVideosLive();
    }

    public LiveData<List<DbRadio>> getRadios() { return radios; };

    public LiveData<List<VideoEntry>> getVideos() {
        return videos;
    }

    public LiveData<PlayerState> getPlayerState() {
        return playerState;
    }

    public LiveData<Integer> getSelectedRadio() {
        return selectedRadio;
    }

    public void loadPage(int page) {
        // Pages are 20 items wide: page 0 passes 1 and 20, page 1 passes 21 and 40; the third
        // argument is always false here.
        repository.loadTemDeVerVideos(page * 20 + 1, (page + 1) * 20, false);
    }

    public void selectRadio(int index) {
        repository.setSelectedRadio(index);
    }
}
