/*
 * Shows two vertical lists, radio stations and podcasts, each filled from LiveData held by a view
 * model scoped to this fragment. Tapping a station stores its index in the view model, records a
 * pageview and hands the activity an intent carrying the station, which it starts after an ad.
 * Tapping a podcast opens its detail screen, first putting the podcasts destination on the back
 * stack if it is absent. Playback state changes re-highlight the stored station, except during
 * file or preview playback. When the view is torn down, adapters and listeners are detached and
 * the binding is cleared.
 */
package com.lanrero.smoothfm.ui.podcasts;

import timber.log.Timber;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;
import app.data.Podcast;
import app.ui.binding.FragmentPodcastBinding;
import app.player.list.RadioListAdapter;
import app.podcast.ui.PodcastsNavDirections;
import app.podcast.ui.PodcastsViewModel;
import app.podcast.adapter.PodcastListAdapter;
import app.ui.common.StationNames;

import java.util.List;

public class PodcastFragment extends Fragment {

    private PodcastsViewModel viewModel;
    /**
     * Valid only between onCreateView and onDestroyView, where it is set to null.
     */
    private FragmentPodcastBinding binding;
    private NavController navController;
    private RadioListAdapter radioAdapter;
    private PodcastListAdapter podcastAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(PodcastsViewModel.class);
        binding = FragmentPodcastBinding.inflate(inflater, container, false);
        navController = NavHostFragment.findNavController(this);

        // The stored index lets the playback observer below re-highlight this row when the player
        // state changes.
        radioAdapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(DbRadio ri, int index) {
                Intent i = new Intent(getActivity(), PlayerService.class);
                i.putExtra("HLS_STREAM_RADIO", ri);
                Timber.d("set selected: %d", index);
                viewModel.selectRadio(index);
                // Tracking failures are only logged, so they can never stop the player intent from
                // being sent.
                try {
                    ((MainActivity)requireActivity()).trackPageview("Play radio - " + StationNames.stationNameForId(ri.getRadioId()));
                }
                catch (Exception ex) {
                    Timber.e(ex);
                }

                ((MainActivity) requireActivity()).showAdThenStart(i);
            }
        });

        binding.radiosRecyclerView.setAdapter(radioAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.radiosRecyclerView.setLayoutManager(llm);
        binding.radiosRecyclerView.setHasFixedSize(true);

        // Observers are bound to the view lifecycle, so they stop once onDestroyView clears the
        // binding.
        viewModel.getRadios().observe(getViewLifecycleOwner(), new Observer<List<DbRadio>>() {
            @Override
            public void onChanged(@Nullable List<DbRadio> songs) {
                radioAdapter.setRadios(songs);
            }
        });

        viewModel.getPlayback().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState ps) {
                // getSelectedRadio() can be null; in that case there is no value to redraw with, so
                // the state change is ignored.
                if (viewModel.getSelectedRadio() != null) {
                    // The file and preview states belong to podcast episode playback and leave the
                    // highlight alone; any other state, including null, moves it to the stored
                    // station index.
                    if (ps != PlayerState.PlayerStartingFile &&
                            ps != PlayerState.PlayerStartingPreview &&
                            ps != PlayerState.PlayerPlayingPreview &&
                            ps != PlayerState.PlayerPlayingFile &&
                            ps != PlayerState.PlayerPausedFile &&
                            ps != PlayerState.PlayerPausedPreview) {
                        radioAdapter.selectPosition(viewModel.getSelectedRadio().getValue());
                    }
                }
            }
        });

        podcastAdapter = new PodcastListAdapter(new PodcastListAdapter.OnPodcastClickListener() {
            @Override
            public void onPodcastClick(Podcast ri, int index) {
                PodcastsNavDirections.ActionPodcastsToDetail dir = PodcastsNavDirections.actionNavigationPodcastsToDetail();
                dir.setPodcastId(ri.getPodcastId());
                // make sure the podcasts destination is on the back stack before opening the detail
                try {
                    // getBackStackEntry throws IllegalArgumentException when the destination is
                    // not on the back stack; it is then navigated to first, so Back from the
                    // detail screen lands on the podcasts list.
                    navController.getBackStackEntry(R.id.navigation_podcasts);
                }
                catch (IllegalArgumentException e) {
                    navController.navigate(R.id.navigation_podcasts);
                }
                // navigate throws IllegalArgumentException when the action is not valid from the
                // current destination; that case is ignored and no navigation happens.
                try {
                    navController.navigate(dir);
                }
                catch (IllegalArgumentException e) {
                }
            }
        });

        binding.podcastsRecyclerView.setAdapter(podcastAdapter);
        LinearLayoutManager llmPodcast = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.podcastsRecyclerView.setLayoutManager(llmPodcast);
        binding.podcastsRecyclerView.setHasFixedSize(true);

        viewModel.getPodcasts().observe(getViewLifecycleOwner(), new Observer<List<Podcast>>() {
            @Override
            public void onChanged(@Nullable List<Podcast> pods) {
                podcastAdapter.setPodcasts(pods);
            }
        });

        // The toast is only a warning; the lists are still set up and returned.
        if (!ConnectivityChecker.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapters and their listeners are detached before the binding is nulled, so nothing keeps
        // references to this fragment after its view is gone.
        binding.radiosRecyclerView.setAdapter(null);
        radioAdapter.setListener(null);
        binding.podcastsRecyclerView.setAdapter(null);
        podcastAdapter.setListener(null);
        binding = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity)requireActivity()).trackPageview("Podcasts");
        }
        catch (Exception e) {
            Timber.e(e);
        }
        ((MainActivity)requireActivity()).showBottomPlayer();
        ((MainActivity)requireActivity()).updateHeaderWithHeight(null," ",0);
    }
}
