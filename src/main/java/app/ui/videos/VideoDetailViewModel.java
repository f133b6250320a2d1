/*
 * Exposes the shared player singleton's detail LiveData to the detail screen and forwards load
 * requests by ID; loadVideoDetail returns nothing, so results are read only through
 * getVideoDetail.
 */
package app.ui.videos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lanrero.smoothfm.api.ApiTemDeVerBody;

import app.data.PlayerViewModel;

public class VideoDetailViewModel extends ViewModel {

    public PlayerViewModel repository;
    public LiveData<ApiTemDeVerBody> videoDetail;

    public VideoDetailViewModel() {
        repository = PlayerViewModel.getInstance();
        videoDetail = repository.getTemDeVerLive();
    }

    public LiveData<ApiTemDeVerBody> getVideoDetail() {
        return videoDetail;
    }

    public void loadVideoDetail(int temDeVerBodyId) {
        repository.loadTemDeVer(temDeVerBodyId);
    }
}
