/*
 * Lists radio stations and videos on one screen, each in its own RecyclerView fed by
 * VideosViewModel LiveData. Tapping a station stores it as selected, logs the play and hands a
 * PlayerService intent to MainActivity. Player-state updates move the highlight to the stored
 * selection, except while a file or preview is active. Tapping a video navigates to the detail
 * screen with its id, and the EndlessScrollListener callback asks the view model for another page.
 * onDestroyView detaches both adapters and clears their listeners before dropping the binding.
 */
package com.lanrero.smoothfm.ui.videos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.database.DbRadio;
import com.lanrero.smoothfm.services.PlayerService;

import app.data.VideoEntry;
import app.radio.player.PlayerState;
import app.player.list.RadioListAdapter;
import app.player.util.ConnectivityChecker;
import app.ui.binding.VideosFragmentBinding;
import app.ui.common.EndlessScrollListener;
import app.ui.common.StationNames;
import app.ui.videos.VideosFragmentDirections;
import app.ui.videos.VideosViewModel;
import app.ui.videos.adapter.VideosAdapter;
import timber.log.Timber;

import java.util.List;

public class VideosFragment extends Fragment {

    public VideosFragmentBinding binding;
    public VideosViewModel viewModel;

    /**
     * Both adapters are kept as fields so onDestroyView can detach them and clear their listeners.
     */
    public RadioListAdapter radioAdapter;
    public VideosAdapter videoAdapter;

    public NavController navController;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        viewModel = new ViewModelProvider(this).get(VideosViewModel.class);
        binding = VideosFragmentBinding.inflate(inflater, container, false);

        navController = NavHostFragment.findNavController(this);

        // A radio click builds a PlayerService intent carrying the station, records the index as
        // selected and logs the play. Starting the service is left to MainActivity's
        // showAdThenStart.
        radioAdapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(DbRadio radio, int index) {
                Intent intent = new Intent(getActivity(), PlayerService.class);
                intent.putExtra("HLS_STREAM_RADIO", radio);
                    Timber.d("set selected: %d", index);
                    // The selection is stored before playback starts, so the player-state observer
                    // below can highlight this row.
                    viewModel.selectRadio(index);
                // A failed pageview is only logged, so the station still starts.
                try {
                    ((MainActivity) requireActivity()).trackPageview("Play radio - " + StationNames.stationNameForId(radio.getRadioId()));
                } catch (Exception e) {
                    Timber.e(e);
                }
                ((MainActivity) requireActivity()).showAdThenStart(intent);
            }
        });
        binding.radiosRecyclerView.setAdapter(radioAdapter);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.radiosRecyclerView.setLayoutManager(horizontalLayoutManager);
        binding.radiosRecyclerView.setHasFixedSize(true);

        viewModel.getRadios().observe(getViewLifecycleOwner(), new Observer<List<DbRadio>>() {
            @Override
            public void onChanged(List<DbRadio> radios) {
                radioAdapter.setRadios(radios);
            }
        });

        viewModel.getPlayerState().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState playerState) {
                // The highlighted row is moved to getSelectedRadio()'s value only when that LiveData
                // exists and the state is none of the six file or preview states. In those states
                // the current highlight stays.
                if (viewModel.getSelectedRadio() != null &&
                        playerState != PlayerState.PlayerStartingFile &&
                        playerState != PlayerState.PlayerStartingPreview &&
                        playerState != PlayerState.PlayerPlayingPreview &&
                        playerState != PlayerState.PlayerPlayingFile &&
                        playerState != PlayerState.PlayerPausedFile &&
                        playerState != PlayerState.PlayerPausedPreview) {
                    radioAdapter.selectPosition(viewModel.getSelectedRadio().getValue());
                }
            }
        });

        videoAdapter = new VideosAdapter(new VideosAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(VideoEntry video) {
                // The video's id travels as the temDeVerId argument, which VideoDetailFragment
                // compares against each loaded body.
                VideosFragmentDirections.ActionVideosToVideoDetail action =
                        VideosFragmentDirections.toVideoDetail();
                action.setTemDeVerId(video.getId());
                navController.navigate(action);
            }
        });
        binding.videosRecyclerView.setAdapter(videoAdapter);

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.videosRecyclerView.setLayoutManager(verticalLayoutManager);
        // Left false so the list is re-measured whenever setVideos changes its contents.
        binding.videosRecyclerView.setHasFixedSize(false);

        viewModel.getVideos().observe(getViewLifecycleOwner(), new Observer<List<VideoEntry>>() {
            @Override
            public void onChanged(List<VideoEntry> videos) {
                videoAdapter.setVideos(videos);
            }
        });

        binding.videosRecyclerView.addOnScrollListener(new EndlessScrollListener(verticalLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                // Pages hold 20 items each
                int nextPage = totalItemsCount/20;
                // Integer division rounds down: 45 loaded items give 2 and 60 give 3. With page 2
                // and exactly 40 items, this branch picks 2.
                if (page*20 == totalItemsCount) {
                    nextPage = page;
                }
                // The page number goes to the view model, and the resulting list arrives through
                // the getVideos observer.
                viewModel.loadPage(nextPage);
            }
        });

        if (!ConnectivityChecker.isConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapters outlive the view as fields. Each is detached from its list and has its
        // click listener cleared, so clicks no longer reach this fragment after the view is gone.
        binding.radiosRecyclerView.setAdapter(null);
        radioAdapter.setListener(null);
        binding.videosRecyclerView.setAdapter(null);
        videoAdapter.setListener(null);

        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume logs the pageview, shows the bottom player and sets an empty header with
        // height 0.
        try {
            ((MainActivity) requireActivity()).trackPageview("Videos");
        } catch (Exception e) {
            Timber.e(e);
        }

        ((MainActivity) requireActivity()).showBottomPlayer();
        ((MainActivity) requireActivity()).updateHeaderWithHeight(null, " ", 0);
    }
}
