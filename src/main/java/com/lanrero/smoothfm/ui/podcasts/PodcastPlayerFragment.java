/*
 * Shows one podcast's episodes in a paged list with player controls; the podcast id and the
 * initially highlighted position come from navigation arguments. The view model's LiveData drives
 * the adapter: playback state and seek position are forwarded as they change, and the podcast with
 * its episodes is sorted and handed over when its content changes. Adapter callbacks become
 * intents for the player service to pause, resume, start a new episode or seek. Scrolling near the
 * end asks the view model for the next page of 20. selectedIndex is shared by the episode callback
 * and the data observer, so a reload keeps the current highlight.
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
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.services.PlayerService;

import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;
import app.data.Podcast;
import app.data.PodcastAndEpisodes;
import app.data.PodcastEpisodeItem;
import app.ui.binding.FragmentPodcastPlayerBinding;
import app.podcast.ui.PodcastDetailViewModel;
import app.podcast.ui.PodcastPlayerArgs;
import app.podcast.adapter.PodcastDetailAdapter2;
import app.ui.common.EndlessScrollListener;

import java.util.Collections;

public class PodcastPlayerFragment extends Fragment {

    private PodcastDetailViewModel viewModel;
    private FragmentPodcastPlayerBinding binding;
    private PodcastDetailAdapter2 playerAdapter;
    private EndlessScrollListener scrollListener;
    /**
     * Set from the navigation arguments; filters incoming data and is passed with every page load.
     */
    private int podcastId;
    /**
     * Starts from the argument position, is updated on every episode change and is passed to
     * setPodcast on each data refresh.
     */
    private int selectedIndex;
    /**
     * Empty until the first data arrives; used as the artist extra and in tracking names.
     */
    private String podcastName = "";
    /**
     * Holds the Podcast row from the last accepted data, whose image supplies the album art; it
     * stays null until data arrives.
     */
    private Podcast currentEpisode;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(PodcastDetailViewModel.class);
        binding = FragmentPodcastPlayerBinding.inflate(inflater, container, false);
        NavHostFragment.findNavController(this);

        podcastId = PodcastPlayerArgs.fromBundle(getArguments()).getPodcastId();
        PodcastPlayerArgs.fromBundle(getArguments()).getPodcastEpisodeId();
        selectedIndex = PodcastPlayerArgs.fromBundle(getArguments()).getPodcastPosition();

        // Both observers are registered before playerAdapter is created below; the null checks
        // cover a value dispatched while it is still unset.
        viewModel.getPlayback().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState ps) {
                if (playerAdapter != null) {
                    playerAdapter.setPlayerState(ps);
                }
            }
        });

        viewModel.getSeekPosition().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pip) {
                if (playerAdapter != null) {
                    playerAdapter.setSeekPosition(pip);
                }
            }
        });

        playerAdapter = new PodcastDetailAdapter2(new PodcastDetailAdapter2.PlaybackListener() {
            @Override
            public void onPlayPause() {

                // The toast only warns; the intent is still built and sent.
                if (!ConnectivityChecker.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }

                Intent i = new Intent(getActivity(), PlayerService.class);
                // Starting or playing a file sends a pause, a paused file sends a resume, and any
                // other state, such as preview or idle, sends nothing.
                if (viewModel.getPlayback() != null) {
                    PlayerState ps = viewModel.getPlayback().getValue();
                    if (ps == PlayerState.PlayerStartingFile ||
                        ps == PlayerState.PlayerPlayingFile) {
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Pause");
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        i.putExtra("PAUSE_STREAM", "PAUSE_STREAM");
                        // API 26 and above uses startForegroundService for this direct service
                        // start; resume instead goes through showAdThenStart, like a new episode.
                        if (Build.VERSION.SDK_INT >= 26 && Build.MANUFACTURER.toLowerCase() != "samsungss") {
                            getActivity().startForegroundService(i);
                        } else {
                            getActivity().startService(i);
                        }
                    } else if (ps == PlayerState.PlayerPausedFile) {
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Resume Play");
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        i.putExtra("UNPAUSE_STREAM", "UNPAUSE_STREAM");
                        ((MainActivity) requireActivity()).showAdThenStart(i);
                    }
                }
            }

            @Override
            public void onEpisodeChange(PodcastEpisodeItem item, int previousPlayingIndex, int playingIndex) {

                if (!ConnectivityChecker.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }

                Intent i = new Intent(getActivity(), PlayerService.class);
                // The indexes differ when another episode is picked, which starts a new file. The
                // same index just toggles play and pause.
                if (previousPlayingIndex != playingIndex) {
                    try {
                        ((MainActivity) requireActivity()).trackPageview("Play Podcast - " + podcastName);
                    } catch (Exception e) {
                        Timber.e(e);
                    }

                    // The audio filename is lowercased and a .wma extension is swapped for .m4a
                    // before being appended, e.g. "Show.WMA" becomes "show.m4a".
                    i.putExtra("MP3_FILE", "http://audio.example/vod/media/audios/LCAAC/station/" +
                            item.episode.getAudioFilename().toLowerCase().replace(".wma", ".m4a"));
                    i.putExtra("MP3_FILE_TITLE", item.episode.getTitle());
                    i.putExtra("MP3_FILE_ARTIST", podcastName);
                    // Needs currentEpisode to be non-null, so data must have arrived first;
                    // "a/Cover.JPG" becomes "a/cover-square.jpg".
                    i.putExtra("MP3_ALBUM_IMAGE", currentEpisode.getImageUrl().toLowerCase()
                            .replace(".jpg", "-square.jpg")
                            .replace(".png", "-square.png"));
                    // For podcast 7, episode 42 at row 3 this gives "PODCAST_EPISODE_ID_7_42_3".
                    i.putExtra("MP3_FILE_INFO", "PODCAST_EPISODE_ID_" + podcastId + "_" + item.episode.getEpisodeId() + "_" + playingIndex);
                    // resume from the saved position unless the episode is nearly finished
                    if (item.extraInfo.getCurrentPosition() + 2000 < item.extraInfo.getDuration()) {
                        // Example: at 57000 of 60000, 59000 < 60000 holds, so playback resumes at
                        // 57000; at 58000, 60000 < 60000 fails and the episode starts from the
                        // beginning.
                        i.putExtra("MP3_START_POSITION", item.extraInfo.getCurrentPosition());
                    }
                    ((MainActivity) requireActivity()).showAdThenStart(i);
                }
                else {
                    // Tapping the row that is already playing delegates to onPlayPause, which
                    // chooses pause or resume from the current state.
                    this.onPlayPause();
                }
                // The highlighted row follows playingIndex in both branches, and later page loads
                // keep it.
                selectedIndex = playingIndex;
                playerAdapter.setSelectedPosition(playingIndex);
            }

            @Override
            public void onSeek(int position) {
                try {
                    ((MainActivity)requireActivity()).trackPageview("move audio seek bar");
                }
                catch (Exception e) {
                    Timber.e(e);
                }

                // The seek target goes to the service as PLAYER_SEEK, started the same way as a
                // pause.
                Intent i = new Intent(getActivity(), PlayerService.class);
                i.putExtra("PLAYER_SEEK", position);
                if (Build.VERSION.SDK_INT >= 26 && Build.MANUFACTURER.toLowerCase() != "samsungss") {
                    getActivity().startForegroundService(i);
                } else {
                    getActivity().startService(i);
                }
            }
        });

        binding.podcastPlayerRecyclerView.setAdapter(playerAdapter);
        LinearLayoutManager llmPlayer = new LinearLayoutManager(getContext());
        binding.podcastPlayerRecyclerView.setLayoutManager(llmPlayer);
        // Not fixed size, because the item count changes as pages load.
        binding.podcastPlayerRecyclerView.setHasFixedSize(false);

        viewModel.getPodcasts(podcastId).observe(getViewLifecycleOwner(), new Observer<PodcastAndEpisodes>() {
            @Override
            public void onChanged(@Nullable PodcastAndEpisodes pods) {
                // Nothing to show until the podcast's row is stored.
                if (pods == null) {
                    return;
                }
                // Sorts in place using the episodes' natural ordering; a null list is left as is.
                if (pods.episodes != null) {
                    Collections.sort(pods.episodes);
                }
                // Data is applied only if it belongs to this podcast and differs from what the
                // adapter holds, so identical emissions don't reset the list; selectedIndex keeps
                // the highlight across page loads.
                if (pods.podcast.getPodcastId() == podcastId && 
                        !pods.isContentEqual(playerAdapter.getPodcast())) {
                    currentEpisode = pods.podcast;
                    podcastName = pods.podcast.getPodcastName();
                    playerAdapter.setPodcast(pods, selectedIndex);
                }
            }
        });

        scrollListener = new EndlessScrollListener(llmPlayer) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // pages hold 20 items; realign the page when the loaded count doesn't match
                int reqPage = page;
                // Example: page 3 with 50 items loaded gives 60 != 50, so 50 / 20 = 2 is
                // requested; page 3 with 60 items requests page 3 unchanged.
                if ((page * 20) != totalItemsCount) {
                    reqPage = totalItemsCount / 20;
                }
                viewModel.loadRange(podcastId, reqPage);
            }
        };

        binding.podcastPlayerRecyclerView.addOnScrollListener(scrollListener);

        if (!ConnectivityChecker.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and its listener are detached before the binding is nulled, so the old view
        // no longer holds this fragment's callbacks.
        binding.podcastPlayerRecyclerView.setAdapter(null);
        playerAdapter.setListener(null);
        binding = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)requireActivity()).hideBottomPlayer();
        ((MainActivity)requireActivity()).updateHeader(null," ");
    }
}
