/*
 * Sets up the single activity's views, its navigation and the bottom player bar, which follows the
 * shared PlayerViewModel and sends every command to PlayerService as an intent. onCreate inflates
 * the binding and wires the bottom navigation to the navigation host before bindBottomPlayer runs,
 * since its observers and click handlers use both. The header methods all end in applyHeader,
 * which sets the title, image, height and expansion together.
 */
package com.lanrero.smoothfm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.services.PlayerService;

import app.player.PlayerViewModel;
import app.radio.player.PlayerState;
import app.ui.binding.MainActivityBinding;

import timber.log.Timber;

/**
 * The app's one activity: the collapsing header, the screens of the navigation graph with the
 * bottom navigation, and the bottom player bar.
 */
public class MainActivity extends AppCompatActivity {
    public MainActivityBinding binding;
    public NavController navController;
    public PlayerViewModel playerViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the PlayerViewModel of app.data with the application before any view is
        // bound.
        app.data.PlayerViewModel.initialize(getApplication());
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The host fragment comes from the layout set just above, so this must follow
        // setContentView.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        NavigationUI.setupWithNavController(binding.navView, navController);

        // Scoped to this activity, so it lasts across configuration changes; bindBottomPlayer
        // needs it set.
        playerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        bindBottomPlayer();
    }

    /**
     * The bar shows what plays now; its button pauses, resumes or starts the current station, its
     * seek bar moves a file, and a tap elsewhere opens the big player.
     */
    public void bindBottomPlayer() {
        playerViewModel.getNowPlaying().observe(this, nowPlaying -> {
            // Song and artist take the getMcrSong values and fall back to the getZenon ones when a
            // name is null.
            binding.bottomPlayerSongnameTextView.setText(nowPlaying.getMcrSong().getName() != null
                    ? nowPlaying.getMcrSong().getName() : nowPlaying.getZenon().getSong());
            binding.bottomPlayerArtistnameTextView.setText(nowPlaying.getMcrSong().getLeadArtist().getName() != null
                    ? nowPlaying.getMcrSong().getLeadArtist().getName() : nowPlaying.getZenon().getArtist());
            Nowplaying.Animador show = nowPlaying.getAnimador();
            // Without a getAnimador show, both show lines are cleared.
            binding.bottomPlayerShownameTextView.setText(show != null ? show.getShowName() : "");
            binding.bottomPlayerShowhoursTextview.setText(show != null && show.getShowHours() != null ? show.getShowHours() : "");
        });
        playerViewModel.getCoverImage().observe(this, cover -> binding.bottomPlayerAlbumCover.setImageBitmap(cover));
        playerViewModel.getPlayerState().observe(this, state -> {
            // Starting and buffering count as loading for streams, files and previews alike;
            // playing includes loading, so the button shows pause while a stream starts.
            boolean loading = state == PlayerState.PlayerStartingStream || state == PlayerState.PlayerBufferingStream
                    || state == PlayerState.PlayerStartingFile || state == PlayerState.PlayerBufferingFile
                    || state == PlayerState.PlayerStartingPreview || state == PlayerState.PlayerBufferingPreview;
            boolean playing = loading || state == PlayerState.PlayerPlayingStream || state == PlayerState.PlayerPlayingFile
                    || state == PlayerState.PlayerPlayingPreview;
            binding.bottomPlayerLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            binding.bottomPlayerPlaypauseButton.setImageResource(playing ? R.drawable.btn_pause_small : R.drawable.btn_play_small);
            // The seek bar appears for a buffering, playing or paused file but not one still
            // starting; the preview bar does the same for previews, and the position text shows
            // for either.
            boolean file = state == PlayerState.PlayerPlayingFile || state == PlayerState.PlayerPausedFile || state == PlayerState.PlayerBufferingFile;
            boolean preview = state == PlayerState.PlayerPlayingPreview || state == PlayerState.PlayerPausedPreview || state == PlayerState.PlayerBufferingPreview;
            binding.bottomPlayerSeekbar.setVisibility(file ? View.VISIBLE : View.GONE);
            binding.bottomPlayerPreviewProgress.setVisibility(preview ? View.VISIBLE : View.GONE);
            binding.bottomPlayerAudiopositionTextview.setVisibility(file || preview ? View.VISIBLE : View.GONE);
        });
        playerViewModel.getProgress().observe(this, progress -> {
            // first is the position and second the duration, both in ms; both bars are set
            // whatever their visibility.
            binding.bottomPlayerSeekbar.setMax(progress.second);
            binding.bottomPlayerSeekbar.setProgress(progress.first);
            binding.bottomPlayerPreviewProgress.setMax(progress.second);
            binding.bottomPlayerPreviewProgress.setProgress(progress.first);
            // Minutes do not wrap: 125000 ms shows " 02:05", and 3725000 ms shows " 62:05".
            binding.bottomPlayerAudiopositionTextview.setText(String.format(" %02d:%02d", progress.first / 60000, progress.first / 1000 % 60));
        });

        binding.bottomPlayerPlaypauseButton.setOnClickListener(v -> {
            PlayerState state = playerViewModel.getPlayerState().getValue();
            Intent intent = new Intent(this, PlayerService.class);
            // A paused player of any kind resumes; no player starts the view model's radio; any
            // other state, whether starting, buffering or playing, pauses.
            if (state == PlayerState.PlayerPausedStream || state == PlayerState.PlayerPausedFile || state == PlayerState.PlayerPausedPreview) {
                intent.putExtra("UNPAUSE_STREAM", "UNPAUSE_STREAM");
                showAdThenStart(intent);
            } else if (state == null || state == PlayerState.NoPlayer) {
                intent.putExtra("HLS_STREAM_RADIO", playerViewModel.getRadio());
                showAdThenStart(intent);
            } else {
                intent.putExtra("PAUSE_STREAM", "PAUSE_STREAM");
                // Pausing skips showAdThenStart and goes straight to the service.
                startPlayerService(intent);
            }
        });
        binding.bottomPlayerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek: the observer's setProgress calls arrive with fromUser
                // false, so they send no seek back.
                if (fromUser) {
                    Intent intent = new Intent(MainActivity.this, PlayerService.class);
                    intent.putExtra("PLAYER_SEEK", progress);
                    startPlayerService(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.bottom_player).setOnClickListener(v -> {
            // Navigates only when the big player is not already showing, so repeated taps do not
            // stack copies of it.
            if (navController.getCurrentDestination() == null || navController.getCurrentDestination().getId() != R.id.bigPlayerFragment) {
                navController.navigate(R.id.bigPlayerFragment);
            }
        });
    }

    /** Analytics: a log line per page or action. */
    public void trackPageview(String page) {
        // Logs at debug level only; nothing else is done with the page.
        Timber.d("pageview: %s", page);
    }

    /** No ad service is used: the player starts at once. */
    public void showAdThenStart(Intent intent) {
        startPlayerService(intent);
    }

    public void startPlayerService(Intent intent) {
        // From Android 8.0 the service is started with startForegroundService, after which the
        // service must call startForeground soon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    public void showBottomPlayer() {
        findViewById(R.id.bottom_player).setVisibility(View.VISIBLE);
    }

    public void hideBottomPlayer() {
        findViewById(R.id.bottom_player).setVisibility(View.GONE);
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void updateHeader(Bitmap image, String title) {
        // Same as applyHeader with the default height and the header expanded.
        applyHeader(image, title, getResources().getDimensionPixelSize(R.dimen.header_height), false);
    }

    public void updateHeaderWithHeight(Bitmap image, String title, int height) {
        applyHeader(image, title, height, false);
    }

    /**
     * Sets the header's title and image (the station art when null) and its height in pixels; 0
     * keeps the default height. A collapsed header shows only the toolbar.
     */
    public void applyHeader(Bitmap image, String title, int height, boolean collapsed) {
        binding.collapsingToolbar.setTitle(title);
        if (image != null) {
            binding.toolbarImage.setImageBitmap(image);
        } else {
            binding.toolbarImage.setImageResource(R.drawable.header);
        }
        ViewGroup.LayoutParams params = binding.collapsingToolbar.getLayoutParams();
        // A height of zero or less falls back to the default header height.
        params.height = height > 0 ? height : getResources().getDimensionPixelSize(R.dimen.header_height);
        binding.collapsingToolbar.setLayoutParams(params);
        // collapsed true folds the header to its toolbar; false expands it.
        binding.appBarLayout.setExpanded(!collapsed);
    }
}
