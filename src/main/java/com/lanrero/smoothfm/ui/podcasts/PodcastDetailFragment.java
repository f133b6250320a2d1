/*
 * Shows one podcast's episodes alongside a list of radios, and starts, pauses or resumes playback
 * by sending intents to PlayerService. onCreateView reads the podcast id from the navigation args
 * and wires a radio adapter and an episode adapter. It then observes the view model's radios,
 * playback state, progress, now-playing item and podcast data to keep both lists current. Episodes
 * load in pages: the first page is requested directly and later ones come from the endless scroll
 * listener. Starting an episode writes an id holding the podcast id, episode id and position,
 * which the now-playing observer parses back to mark the playing row.
 */
package com.lanrero.smoothfm.ui.podcasts;

import timber.log.Timber;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;
import com.lanrero.smoothfm.services.PlayerService;

import app.player.list.RadioListAdapter;
import app.data.PodcastAndEpisodes;
import app.data.PodcastEpisodeItem;
import app.ui.binding.FragmentPodcastDetailBinding;
import app.podcast.ui.PlayerViewModel;
import app.podcast.ui.PodcastDetailArgs;
import app.podcast.ui.PodcastNavDirections;
import app.podcast.adapter.PodcastDetailAdapter;
import app.ui.common.EndlessScrollListener;
import app.ui.common.StationNames;
import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;

import java.util.Collections;
import java.util.List;

public class PodcastDetailFragment extends Fragment {
    public PlayerViewModel viewModel;
    public FragmentPodcastDetailBinding binding;
    public RadioListAdapter adapter;
    public PodcastDetailAdapter episodeAdapter;
    /**
     * Podcast name and image, filled in by the podcast observer and read when an episode starts;
     * both are empty until the first matching load.
     */
    public String artist = "";
    public String albumImage = "";
    public int podcastId;
    public EndlessScrollListener scrollListener;
    public NavController navController;
    /**
     * Makes the podcast page view be reported only once for this fragment instance.
     */
    public boolean firstLoad = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        binding = FragmentPodcastDetailBinding.inflate(inflater, container, false);
        navController = NavHostFragment.findNavController(this);

        PodcastDetailArgs passouFragmentArgs = PodcastDetailArgs.fromBundle(getArguments());
        podcastId = passouFragmentArgs.getPodcastId();

        // Tapping a radio records the selection in the view model and starts the player service
        // with the radio as an extra. When offline, it still proceeds after showing the toast.
        adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(DbRadio item, int position) {
                if (!ConnectivityChecker.isConnected(getContext()))
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                Intent startIntent = new Intent(getActivity(), PlayerService.class);
                startIntent.putExtra("HLS_STREAM_RADIO", item);
                Timber.d("set selected: %d", position);
                viewModel.selectRadio(position);
                try { ((MainActivity) requireActivity()).trackPageview("Play radio - " + StationNames.stationNameForId(item.getRadioId())); } catch (Exception e) { Timber.e(e); }
                ((MainActivity) requireActivity()).startPlayerService(startIntent);
            }
        });
        binding.radiosRecyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.radiosRecyclerView.setLayoutManager(llm);
        binding.radiosRecyclerView.setHasFixedSize(true);

        viewModel.getRadios().observe(getViewLifecycleOwner(), new Observer<List<DbRadio>>() {
            @Override
            public void onChanged(List<DbRadio> radios) {
                adapter.setRadios(radios);
            }
        });
        viewModel.getPlayback().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState playback) {
                if (viewModel.getSelectedRadio() != null) {
                    // The radio row is highlighted only when no file or preview is starting,
                    // playing or paused. During episode or preview playback, the radio list keeps
                    // its previous selection, while the episode adapter still receives every
                    // state.
                    if (playback != PlayerState.PlayerStartingFile && playback != PlayerState.PlayerStartingPreview && playback != PlayerState.PlayerPlayingPreview && playback != PlayerState.PlayerPlayingFile && playback != PlayerState.PlayerPausedFile && playback != PlayerState.PlayerPausedPreview)
                        adapter.selectPosition(viewModel.getSelectedRadio().getValue());
                    if (episodeAdapter != null)
                        episodeAdapter.setPlayerState(playback);
                }
            }
        });

        episodeAdapter = new PodcastDetailAdapter(new PodcastDetailAdapter.OnEpisodeClickListener() {
            @Override
            public void onEpisodeClick(PodcastEpisodeItem item, int playingPosition, int position) {
                if (!ConnectivityChecker.isConnected(getContext()))
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();

                // playingPosition is the row the adapter marks as playing. Tapping a different row
                // starts that episode; tapping the same row toggles between pause and resume.
                if (position != playingPosition) {
                    try { ((MainActivity) requireActivity()).trackPageview("Play Podcast - " + artist); } catch (Exception e) { Timber.e(e); }
                    Intent startIntent = new Intent(getActivity(), PlayerService.class);
                    // The audio file name is lower-cased and a .wma extension is swapped for .m4a.
                    // The album image gets a -square variant in the same way.
                    String url = "http://media-files.example/vod/media/audios/LCAAC/station/" + item.episode.getAudioFilename().toLowerCase().replace(".wma", ".m4a");
                    startIntent.putExtra("MP3_FILE", url);
                    startIntent.putExtra("MP3_FILE_TITLE", item.episode.getTitle());
                    startIntent.putExtra("MP3_FILE_ARTIST", artist);
                    String img = albumImage.toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png");
                    startIntent.putExtra("MP3_ALBUM_IMAGE", img);
                    // The now-playing observer parses this id back: podcast id, episode id, then
                    // list position, joined by underscores.
                    startIntent.putExtra("MP3_FILE_INFO", "PODCAST_EPISODE_ID_" + podcastId + "_" + item.episode.getEpisodeId() + "_" + position);
                    // Set the media player to playback pos if needed
                    if (item.extraInfo.getCurrentPosition() + 2000 < item.extraInfo.getDuration())
                        startIntent.putExtra("MP3_START_POSITION", item.extraInfo.getCurrentPosition());
                    ((MainActivity) requireActivity()).startPlayerService(startIntent);
                } else {
                    Intent intentStop = new Intent(getActivity(), PlayerService.class);
                    if (viewModel.getPlayback() != null) {
                        PlayerState playback = viewModel.getPlayback().getValue();
                        // Starting or playing sends a pause request and paused sends an unpause
                        // request; any other state sends nothing.
                        if (playback == PlayerState.PlayerStartingFile || playback == PlayerState.PlayerPlayingFile) {
                            try { ((MainActivity) requireActivity()).trackPageview("Pause"); } catch (Exception e) { Timber.e(e); }
                            intentStop.putExtra("PAUSE_STREAM", "PAUSE_STREAM");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MANUFACTURER.toLowerCase() != "samsungss")
                                getActivity().startForegroundService(intentStop);
                            else
                                getActivity().startService(intentStop);
                        } else if (playback == PlayerState.PlayerPausedFile) {
                            try { ((MainActivity) requireActivity()).trackPageview("Resume Play"); } catch (Exception e) { Timber.e(e); }
                            intentStop.putExtra("UNPAUSE_STREAM", "UNPAUSE_STREAM");
                            ((MainActivity) requireActivity()).startPlayerService(intentStop);
                        }
                    }
                }
                // Every tap opens the player screen for this episode afterwards, whichever branch
                // ran above.
                PodcastNavDirections.ActionPodcastDetailToPlayer action = PodcastNavDirections.actionPodcastDetailToPlayer();
                action.setPodcastId(podcastId);
                action.setPodcastEpisodeId(item.episode.getEpisodeId());
                action.setPodcastPosition(position);
                try {
                    navController.navigate(action);
                }
                catch (IllegalArgumentException iae) {
                    // Ignored when the action can't be navigated from here
                }
            }
        });
        viewModel.getPosition().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pair) {
                if (episodeAdapter != null)
                    episodeAdapter.setProgress(pair);
            }
        });
        viewModel.getNowPlaying().observe(getViewLifecycleOwner(), new Observer<Nowplaying>() {
            @Override
            public void onChanged(Nowplaying nowplaying) {
                // Only ids carrying the episode prefix are handled. The prefix is 19 characters
                // long, so substring(19) of "PODCAST_EPISODE_ID_7_120_3" leaves "7_120_3", which
                // gives podcast 7 and position 3. Ids for other podcasts leave the rows unchanged.
                if ((nowplaying.getZenon() != null) && (nowplaying.getZenon().getId() != null) && nowplaying.getZenon().getId().startsWith("PODCAST_EPISODE_ID_")) {
                    String[] values = nowplaying.getZenon().getId().substring(19).split("_");
                    final int position = Integer.parseInt(values[2]);
                    final int podcastId = Integer.parseInt(values[0]);

                    if (podcastId == PodcastDetailFragment.this.podcastId)
                        episodeAdapter.setPlayingPosition(position);
                }
            }
        });
        binding.podcastsRecyclerView.setAdapter(episodeAdapter);
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
        binding.podcastsRecyclerView.setLayoutManager(llm2);
        binding.podcastsRecyclerView.setHasFixedSize(false);
        viewModel.loadPodcast(podcastId).observe(getViewLifecycleOwner(), new Observer<PodcastAndEpisodes>() {
            @Override
            public void onChanged(final PodcastAndEpisodes podcastList) {
                // Episodes are sorted in place before the comparison, so they are checked against
                // the adapter's current detail in sorted order. The adapter is only updated for
                // this podcast and only when the content differs.
                if (podcastList.episodes != null)
                    Collections.sort(podcastList.episodes);

                if (podcastList.podcast.getPodcastId() == podcastId && !podcastList.isContentEqual(episodeAdapter.getDetail())) {
                    artist = podcastList.podcast.getPodcastName();
                    albumImage = podcastList.podcast.getImageUrl();
                    if (firstLoad) {
                        firstLoad = false;
                        try { ((MainActivity) requireActivity()).trackPageview("Podcast - " + artist); } catch (Exception e) { Timber.e(e); }
                    }
                    episodeAdapter.setDetail(podcastList);
                }
            }
        });
        scrollListener = new EndlessScrollListener(llm2) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // Converts scroll pages into 20-item blocks. When the loaded count is not exactly
                // page times 20, the block is recomputed from the count: page 3 with 45 items
                // gives index 2, the partly filled block.
                int index = page;
                if (page * 20 != totalItemCount) {
                    index = totalItemCount / 20;
                }
                viewModel.loadRange(podcastId, index);
            }
        };
        binding.podcastsRecyclerView.addOnScrollListener(scrollListener);
        // The scroll listener asks only once a row exists, so the first page is asked for here.
        viewModel.loadRange(podcastId, 0);


        // The connectivity check runs after setup, so the lists are still wired when the device is
        // offline.
        if (!ConnectivityChecker.isConnected(getContext()))
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both adapters are detached and their listeners cleared, since those listeners capture
        // this fragment. binding stays null until the next onCreateView.
        binding.radiosRecyclerView.setAdapter(null);
        adapter.setListener(null);
        binding.podcastsRecyclerView.setAdapter(null);
        episodeAdapter.setListener(null);
        binding = null;
    }

    @Override
    public void onResume() {
        // On each resume, the bottom player is shown and the header is reset to a blank title.
        super.onResume();
        ((MainActivity) requireActivity()).showBottomPlayer();
        ((MainActivity) requireActivity()).updateHeader(null, " ");
    }
}
