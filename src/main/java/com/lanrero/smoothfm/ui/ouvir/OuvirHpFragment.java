/*
 * Builds the main listening screen: a station list and a mixed content list showing the
 * now-playing song, the played-song log, recent podcast episodes, videos and the liked mark. Each
 * content list is driven by LiveData from a fragment-scoped PlayerViewModel. Every now-playing
 * update also reloads the played log through loadScheduleXml, which builds today's log file name
 * from the current radio. Content-list actions lead either to navigation (video and podcast
 * detail, lyric, played log, big player) or to PlayerService intents. Starts and resumes go
 * through MainActivity.showAdThenStart; a pause is sent to the service directly.
 */
package com.lanrero.smoothfm.ui.ouvir;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;
import com.lanrero.smoothfm.services.PlayerService;

import app.player.list.RadioListAdapter;
import app.ui.binding.FragmentOuvirHpBinding;
import app.data.PodcastAndEpisode;
import app.data.Song;
import app.data.VideoEntry;
import app.ui.player.PlayerDirections;
import app.ui.player.PlayerViewModel;
import app.ui.home.list.HomeListAdapter;
import app.podcast.ui.PodcastsNavDirections;
import app.ui.videos.VideosFragmentDirections;
import app.ui.common.StationNames;
import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;
import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OuvirHpFragment extends Fragment {

    public PlayerViewModel viewModel;
    public FragmentOuvirHpBinding binding;
    /**
     * Taken once from the enclosing NavHostFragment and used by every navigation callback below.
     */
    public NavController navController;

    public RadioListAdapter radioAdapter;
    public HomeListAdapter contentAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        binding = FragmentOuvirHpBinding.inflate(inflater, container, false);

        navController = NavHostFragment.findNavController(this);

        // Same station-start path as on the lyric screen, with one difference. An offline check
        // runs first, but it only shows a warning, and the start still goes ahead.
        radioAdapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(DbRadio radio, int position) {
                if (!ConnectivityChecker.isOnline(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                Intent playerService = new Intent(getActivity(), PlayerService.class);
                playerService.putExtra("HLS_STREAM_RADIO", radio);

                Timber.d("set selected: %d", position);

                viewModel.selectRadio(position);
                try {
                    ((MainActivity) requireActivity()).trackPageview("Play radio - " + StationNames.stationNameForId(radio.getRadioId()));
                } catch (Exception e) {
                    Timber.e(e);
                }

                ((MainActivity) requireActivity()).showAdThenStart(playerService);
            }
        });
        binding.radiosRecyclerView.setAdapter(radioAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.radiosRecyclerView.setLayoutManager(linearLayoutManager);
        binding.radiosRecyclerView.setHasFixedSize(true);

        viewModel.getRadios().observe(getViewLifecycleOwner(), new Observer<List<DbRadio>>() {
            @Override
            public void onChanged(final List<DbRadio> dbRadios) {
                radioAdapter.setRadios(dbRadios);
            }
        });

        // Each action in the mixed content list ends in one of these callbacks. The callbacks
        // navigate, start PlayerService intents, or pass a like to the view model.
        contentAdapter = new HomeListAdapter(new HomeListAdapter.HomeActionListener() {
            @Override
            public void onVideoClick(VideoEntry video) {
                VideosFragmentDirections.ActionVideosToVideoDetail directions = VideosFragmentDirections.toVideoDetail();
                directions.setTemDeVerId(video.getId());

                // getBackStackEntry throws IllegalArgumentException when the videos destination is
                // not on the back stack. In that case the videos list opens first, so the detail
                // is pushed on top of it.
                try {
                    navController.getBackStackEntry(R.id.navigation_videos);
                } catch (IllegalArgumentException e) {
                    navController.navigate(R.id.navigation_videos);
                }

                // If this navigation fails, the failure is ignored and the screen stays where it
                // is.
                try {
                    navController.navigate(directions);
                } catch (IllegalArgumentException e) {
                }

            }

            @Override
            public void onPassouPlay(ApiPassouLog.ApiPassouLogRecord passou, int position) {
                if (!ConnectivityChecker.isOnline(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }

                // These empty strings are the values sent when no record supplies one. Song and
                // artist come from mcr first and zenon second; the album image comes only from
                // mcr. For example, if mcr has no song name and zenon's song is "X", songName
                // becomes "X".
                String albumImage = "",
                        songName = "",
                        artistName = "";

                if (passou.getMcr() != null && passou.getMcr().getAlbum() != null && passou.getMcr().getAlbum().getAlbumImageFilename() != null) {
                    albumImage = passou.getMcr().getAlbum().getAlbumImageFilename();
                }

                if (passou.getMcr() != null && passou.getMcr().getSongName() != null) {
                    songName = passou.getMcr().getSongName();
                } else if ((passou.getZenon() != null) && (passou.getZenon().getSongName() != null)) {
                    songName = passou.getZenon().getSongName();
                }

                if (passou.getMcr() != null && passou.getMcr().getLeadArtist() != null && passou.getMcr().getLeadArtist().getArtistName() != null) {
                    artistName = passou.getMcr().getLeadArtist().getArtistName();
                } else if (passou.getZenon() != null && passou.getZenon().getArtistName() != null) {
                    artistName = passou.getZenon().getArtistName();
                }

                Intent playerService = new Intent(getActivity(), PlayerService.class);
                // The clip path is the encoded file name, lowercased, with .wma swapped for .mp4,
                // so "Track01.WMA" becomes "track01.mp4". The other extras describe the clip for
                // the player: title, artist, the current station's name as show name, album image,
                // song id, lyric id and the play time in milliseconds.
                playerService.putExtra("MP3_FILE", "http://clips.example/vod/media/audios/LCAAC/clips/" + passou.getMcr().getEncodedSongFilename().toLowerCase().replace(".wma", ".mp4"));
                playerService.putExtra("MP3_FILE_TITLE", songName);
                playerService.putExtra("MP3_FILE_ARTIST", artistName);
                playerService.putExtra("MP3_FILE_SHOW_NAME", viewModel.getCurrentRadio().getRadioName());
                playerService.putExtra("MP3_ALBUM_IMAGE", albumImage);
                playerService.putExtra("MP3_SONG_ID", passou.getMcr().getSongId());
                playerService.putExtra("MP3_LYRIC_ID", passou.getMcr().getSongLyric());
                playerService.putExtra("MP3_DATE", passou.getDate().getTime());

                // The played-log detail gets the record's time, or the current time when the
                // record has no date, plus the song id and list position.
                PlayerDirections.ToPassouDirections directions = PlayerDirections.toPassouAction();

                if (passou.getDate() != null) {
                    directions.setDate(passou.getDate().getTime());
                } else {
                    directions.setDate(new Date().getTime());
                }
                directions.setSongId(passou.getMcr().getSongId());
                directions.setPosition(position);

                // If navigation fails, the failure is ignored and the clip still starts through
                // the ad path.
                try {
                    navController.navigate(directions);
                } catch (IllegalArgumentException e) {
                }
                ((MainActivity) requireActivity()).showAdThenStart(playerService);
            }

            @Override
            public void onPlayClick() {
                Intent playerService = new Intent(getActivity(), PlayerService.class);

                // A null playback-state holder means nothing has played yet. The else branch below
                // starts the current radio and selects row 0.
                if (viewModel.getPlaybackState() != null) {

                    PlayerState status = viewModel.getPlaybackState().getValue();

                    // Any starting or playing state, whether stream, file or preview, makes this
                    // button pause.
                    if (status == PlayerState.PlayerStartingStream ||
                            status == PlayerState.PlayerStartingFile ||
                            status == PlayerState.PlayerStartingPreview ||
                            status == PlayerState.PlayerPlayingStream ||
                            status == PlayerState.PlayerPlayingFile ||
                            status == PlayerState.PlayerPlayingPreview) {

                        try {
                            ((MainActivity) requireActivity()).trackPageview("Pause");
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        // A pause skips the ad path and goes straight to the service; the build
                        // check chooses between startForegroundService and startService.
                        playerService.putExtra("PAUSE_STREAM", "PAUSE_STREAM");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MANUFACTURER.toLowerCase() != "samsungss") {
                            getActivity().startForegroundService(playerService);
                        } else {
                            getActivity().startService(playerService);
                        }
                    } else if (status == PlayerState.PlayerPausedStream ||
                            status == PlayerState.PlayerPausedFile ||
                            status == PlayerState.PlayerPausedPreview) {
                        // From any paused state the service is told to unpause, and the intent
                        // goes through the ad path like a fresh start.
                        if (!ConnectivityChecker.isOnline(getContext())) {
                            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Resume Play");
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        playerService.putExtra("UNPAUSE_STREAM", "UNPAUSE_STREAM");
                        ((MainActivity) requireActivity()).showAdThenStart(playerService);
                    } else {
                        // Any other state, including a null value inside the holder, starts the
                        // current radio from the beginning.
                        if (!ConnectivityChecker.isOnline(getContext())) {
                            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Play radio - " + viewModel.getCurrentRadio().getRadioName());
                        } catch (Exception e) {
                            Timber.e(e);
                        }

                        Intent playStream = new Intent(getActivity(), PlayerService.class);
                        playStream.putExtra("HLS_STREAM_RADIO", viewModel.getCurrentRadio());

                        // When the current radio's id is 32, row 0 is selected in both the adapter
                        // and the view model before the start.
                        if (viewModel.getCurrentRadio().getRadioId() == 32) {
                            radioAdapter.selectPosition(0);
                            viewModel.selectRadio(0);
                        }
                        ((MainActivity) requireActivity()).showAdThenStart(playStream);
                    }
                } else {
                    if (!ConnectivityChecker.isOnline(getContext())) {
                        Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                    Intent playStream = new Intent(getActivity(), PlayerService.class);
                    playStream.putExtra("HLS_STREAM_RADIO", viewModel.getCurrentRadio());

                    try {
                        ((MainActivity) requireActivity()).trackPageview("Play radio - " + viewModel.getCurrentRadio().getRadioName());
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    Timber.d("set selected: %d", 0);
                    viewModel.selectRadio(0);

                    ((MainActivity) requireActivity()).showAdThenStart(playStream);
                }
            }

            @Override
            public void onViewAllClick() {
                navController.navigate(R.id.navigation_passou);
            }

            @Override
            public void onLikeClick(Nowplaying nowPlaying, boolean liked) {
                // Only a song with a positive id can be liked. A true flag logs "Removed like
                // song" and false logs "Liked Song"; the flag itself goes to setLike unchanged.
                if (nowPlaying.getMcrSong() != null && nowPlaying.getMcrSong().getId() > 0) {
                    if (!ConnectivityChecker.isOnline(getContext())) {
                        Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                    try {
                        ((MainActivity) requireActivity()).trackPageview(liked ? "Removed like song" : "Liked Song");
                    } catch (Exception e) {
                        Timber.e(e);

                    }
                    viewModel.setLike(nowPlaying.getMcrSong().getId(), liked);
                }

            }

            @Override
            public void onLyricClick(Nowplaying nowPlaying) {
                // Does nothing until the view model holds a now-playing value, even though the
                // tapped item is passed in.
                if (viewModel.getNowPlaying() != null &&
                        viewModel.getNowPlaying().getValue() != null) {

                    // A positive lyric id sends the song id and a cover path in the form
                    // LyricFragment loads. The path is a non-empty alternative cover first, then
                    // the album image under upload/album/, else null, which the lyric screen shows
                    // as the no-cover image.
                    if (nowPlaying.getMcrSong() != null && nowPlaying.getMcrSong().getLyricId() > 0) {
                        PlayerDirections.ToLyricDirections directions = PlayerDirections.toLyricAction();
                        directions.setSongId(nowPlaying.getMcrSong().getId());

                        if (nowPlaying.getAltCover() != null && !nowPlaying.getAltCover().equals("")) {
                            directions.setAlbumCover(nowPlaying.getAltCover());
                        } else if (nowPlaying.getMcrSong().getAlbum() != null && nowPlaying.getMcrSong().getAlbum().getImageUrl() != null && !nowPlaying.getMcrSong().getAlbum().getImageUrl().equals("null")) {
                            directions.setAlbumCover("upload/album/" + nowPlaying.getMcrSong().getAlbum().getImageUrl());
                        } else {
                            directions.setAlbumCover(null);
                        }
                        try {
                            navController.navigate(directions);
                        } catch (IllegalArgumentException e) {
                        }
                    } else {
                        // Without a lyric id the lyric screen opens with its default arguments. No
                        // song id is set, so LyricFragment falls back to the song playing now when
                        // that default is not positive.
                        try {
                            navController.navigate(PlayerDirections.toLyricAction());
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }
            }

            @Override
            public void onPodcastClick(PodcastAndEpisode selectedItem) {
                // Uses the same back-stack pattern as the video callback. The podcasts list opens
                // first if it is absent, then the detail for this podcast id.
                PodcastsNavDirections.ActionPodcastsToDetail direcions = PodcastsNavDirections.actionNavigationPodcastsToDetail();
                direcions.setPodcastId(selectedItem.podcast.getPodcastId());

                try {
                    navController.getBackStackEntry(R.id.navigation_podcasts);
                } catch (IllegalArgumentException e) {
                    navController.navigate(R.id.navigation_podcasts);
                }

                try {
                    navController.navigate(direcions);
                } catch (IllegalArgumentException e) {
                }
            }

            @Override
            public void onCoverClick(Nowplaying nowPlaying) {
                navController.navigate(R.id.bigPlayerFragment);
            }
        });
        binding.ouvirContentRecycleView.setAdapter(contentAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.ouvirContentRecycleView.setLayoutManager(linearLayoutManager2);
        binding.ouvirContentRecycleView.setHasFixedSize(true);

        // Each now-playing change also reloads the played-song log for the current radio, so the
        // log follows song changes.
        viewModel.getNowPlaying().observe(getViewLifecycleOwner(), new Observer<Nowplaying>() {
            @Override
            public void onChanged(final Nowplaying nowplaying) {
                contentAdapter.setNowplaying(nowplaying);
                loadScheduleXml();
            }
        });

        viewModel.getPlaybackState().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(final PlayerState playbackState) {
                // The content adapter always receives the new state. The station highlight follows
                // the same rule as on the lyric screen, skipping file and preview states.
                contentAdapter.setPlayerState(playbackState);

                if (viewModel.getSelectedRadio() != null && playbackState != PlayerState.PlayerStartingFile
                        && playbackState != PlayerState.PlayerStartingPreview && playbackState != PlayerState.PlayerPlayingPreview
                        && playbackState != PlayerState.PlayerPlayingFile && playbackState != PlayerState.PlayerPausedFile
                        && playbackState != PlayerState.PlayerPausedPreview) {
                    radioAdapter.selectPosition(viewModel.getSelectedRadio().getValue());
                }
            }
        });

        viewModel.getPassouLog().observe(getViewLifecycleOwner(), new Observer<ApiPassouLog>() {
            @Override
            public void onChanged(final ApiPassouLog apiPassouLog) {
                contentAdapter.setPassouRecords(apiPassouLog.getApiPassouLogRecordList());
            }
        });

        viewModel.getRecentEpisodes().observe(getViewLifecycleOwner(), new Observer<List<PodcastAndEpisode>>() {
            @Override
            public void onChanged(final List<PodcastAndEpisode> podcast) {
                contentAdapter.setPodcasts(podcast);
            }
        });

        viewModel.getLikedSong().observe(getViewLifecycleOwner(), new Observer<Song>() {
            @Override
            public void onChanged(final Song song) {
                // A null liked song clears the liked mark by passing id 0 and false.
                if (song != null) {
                    contentAdapter.updateLiked(song.getSongId(), song.isLike());
                } else {
                    contentAdapter.updateLiked(0, false);
                }
            }
        });

        viewModel.getVideos().observe(getViewLifecycleOwner(), new Observer<List<VideoEntry>>() {
            @Override
            public void onChanged(final List<VideoEntry> videos) {
                contentAdapter.setVideos(videos);
            }
        });

        // Being offline only triggers a toast. The view is still returned with all observers
        // attached.
        if (!ConnectivityChecker.isOnline(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both adapters hold anonymous listeners that capture this fragment, so both are detached
        // before the binding is dropped.
        binding.radiosRecyclerView.setAdapter(null);
        radioAdapter.setListener(null);

        binding.ouvirContentRecycleView.setAdapter(null);
        contentAdapter.setListener(null);

        binding = null;
    }

    @Override
    public void onResume() {
        // Records the Ouvir pageview, then hides the bottom player, unlike the lyric screen, and
        // sets the header height to 0.
        super.onResume();
        try {
            ((MainActivity) requireActivity()).trackPageview("Ouvir");
        } catch (Exception e) {
            Timber.e(e);
        }
        ((MainActivity) requireActivity()).hideBottomPlayer();
        ((MainActivity) requireActivity()).updateHeaderWithHeight(null, " ", 0);
    }

    /**
     * Builds today's played-log file name and asks the view model to load it. The date uses the
     * device's default time zone and locale, in yyyy-MM-dd form.
     */
    public void loadScheduleXml() {
        String scheduleUrl;
        String scheduleUrlInvert;
        int radioId;
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime());

        // For a radio with a log-file template, every literal "%year-%month-%day" is replaced by
        // the date. For example, "log_%year-%month-%day.xml" becomes "log_", the date, then
        // ".xml".
        if (viewModel.getCurrentRadio().getNowPlayingLogFile() != null) {
            scheduleUrl = viewModel.getCurrentRadio().getNowPlayingLogFile().replace("%year-%month-%day", date);
        } else {
            // Otherwise the prefix depends on the radio id, and ids missing from the switch keep
            // "smooth". So id 56 gives "smooth-soul_<date>.xml" and an unlisted id gives
            // "smooth_<date>.xml".
            scheduleUrlInvert = "smooth";
            radioId = viewModel.getCurrentRadio().getRadioId();
            switch (radioId) {
                case 37:
                    scheduleUrlInvert = "smooth-blues";
                    break;
                case 38:
                    scheduleUrlInvert = "smooth-bossa";
                    break;
                case 56:
                    scheduleUrlInvert = "smooth-soul";
                    break;
                case 63:
                    scheduleUrlInvert = "smooth-vocal-jazz";
                    break;
                case 67:
                    scheduleUrlInvert = "smooth-jazz";
                    break;
                case 71:
                    scheduleUrlInvert = "smooth-classic-jazz";
                    break;
                case 72:
                    scheduleUrlInvert = "smooth-cool";
                    break;
            }

            scheduleUrl = scheduleUrlInvert + "_" + date + ".xml";
        }
        viewModel.loadPassouLog(scheduleUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK reads a destination id from the "result" extra and
        // navigates to it; a missing extra yields -1. Other codes go to the superclass.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    int result = data.getIntExtra("result", -1);
                    navController.navigate(result);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
