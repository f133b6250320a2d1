/*
 * Runs the full-screen player screen. It binds the view model's live data (album cover,
 * now-playing metadata, player state, playback position and the song's like status) to views. It
 * turns button taps and seek-bar drags into intents for PlayerService, or into navigation to the
 * lyric screen. All observers use the view lifecycle owner, so they stop when the view is
 * destroyed, and onDestroyView then clears the binding. The isLiked field is written by the Song
 * observer and read by the like button handler to choose between liking and unliking. The host
 * activity is cast to MainActivity for analytics, ads, starting the service and header control, so
 * the fragment needs that activity as its host.
 */
package com.lanrero.smoothfm.ui.bigplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.services.PlayerService;

import app.data.Song;
import app.player.vm.BigPlayerFragmentDirections;
import app.player.vm.BigPlayerViewModel;
import app.ui.binding.FragmentBigPlayerBinding;

import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class BigPlayerFragment extends Fragment {
    /**
     * Scoped to this fragment rather than its view, so the same instance and its LiveData are
     * reused when the view is recreated from the back stack.
     */
    private BigPlayerViewModel viewModel;
    /**
     * Non-null only between onCreateView and onDestroyView; every observer and listener below
     * reaches the views through it.
     */
    private FragmentBigPlayerBinding binding;

    /**
     * Mirrors the last Song emitted by the view model and stays false until one arrives; the like
     * button sends its negation.
     */
    private boolean isLiked = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(BigPlayerViewModel.class);
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentBigPlayerBinding.inflate(inflater, container, false);

        // Load Album cover image
        viewModel.getAlbumCover().observe(getViewLifecycleOwner(), new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap albumCoverImage) {
                // A null bitmap clears the image view instead of keeping the previous cover.
                binding.albumCoverImageView.setImageBitmap(albumCoverImage);
            }
        });

        // Get song's data from ViewModel
        viewModel.getNowPlaying().observe(getViewLifecycleOwner(), new Observer<Nowplaying>() {
            @Override
            public void onChanged(Nowplaying songData) {
                // Empty defaults mean a null value clears all three text views rather than leaving
                // the previous song's text on screen.
                String artistName = "";
                String songName = "";
                String animadorName = "";

                if (songData != null) {

                    // Each field prefers the mcrSong value and falls back to the zenon value only
                    // when that is null; for example, a null lead artist name shows the zenon
                    // artist string instead.
                    artistName =  songData.getMcrSong().getLeadArtist().getName() != null ? songData.getMcrSong().getLeadArtist().getName() : songData.getZenon().getArtist() ;
                    songName = songData.getMcrSong().getName() != null ? songData.getMcrSong().getName() : songData.getZenon().getSong() ;

                    if (songData.getAnimador() != null)
                    {
                        // The show name takes precedence over the host's name. The plain name string
                        // is only used when there is no animador object.
                        animadorName = songData.getAnimador().getShowName() != null ? songData.getAnimador().getShowName() : songData.getAnimador().getName();
                    }
                    else if (songData.getAnimadorName() != null)
                    {
                        animadorName = songData.getAnimadorName();
                    }

                }

                binding.animadorNameTextView.setText(animadorName);
                binding.artistNameTextView.setText(artistName);
                binding.songNameTextView.setText(songName);

                // Hide lyric button if the song don't have lyric
                if(songData != null && songData.getMcrSong() != null && songData.getMcrSong().getLyricId() > 0) {
                    // Needs a song object with a positive lyric id. The lyric click handler
                    // repeats this same test to decide between song and radio navigation. GONE
                    // also frees the button's layout space.
                    binding.lyricImageButton.setVisibility(View.VISIBLE);
                }
                else { binding.lyricImageButton.setVisibility(View.GONE); }

                // Hide like button if the radio not have song
                if(songData != null && songData.getMcrSong() != null && songData.getMcrSong().getId() > 0) {
                    // A positive song id is the same condition the like click handler checks
                    // before calling setSongLiked, so a hidden button and an ignored click match.
                    binding.likeImageButton.setVisibility(View.VISIBLE);
                }
                else { binding.likeImageButton.setVisibility(View.GONE); }
            }
        });

        // Set play/pause button base on player state
        viewModel.getPlayerState().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(PlayerState playerState) {
                // Any starting or buffering state, for file, preview or stream, shows the loading
                // indicator; every other state, null included, hides it.
                if (playerState == PlayerState.PlayerStartingFile
                        ||  playerState == PlayerState.PlayerStartingPreview
                        ||  playerState == PlayerState.PlayerStartingStream
                        ||  playerState == PlayerState.PlayerBufferingFile
                        ||  playerState == PlayerState.PlayerBufferingPreview
                        ||  playerState == PlayerState.PlayerBufferingStream){
                    binding.playImageLoading.setVisibility(View.VISIBLE);
                }
                else
                {
                    binding.playImageLoading.setVisibility(View.GONE);
                }

                // Only the three playing states show the pause icon; paused, stopped or null
                // states show the play icon, which matches the branches of the play button
                // handler.
                if (playerState == PlayerState.PlayerPlayingFile
                        ||  playerState == PlayerState.PlayerPlayingPreview
                        ||  playerState == PlayerState.PlayerPlayingStream){
                    Picasso.get().load(R.drawable.btn_pause_small).into(binding.playImageButton);
                }else
                {
                    Picasso.get().load(R.drawable.btn_play_small).into(binding.playImageButton);
                }

                // Position and seeking apply only to file states. INVISIBLE rather than GONE keeps
                // their space, so the layout does not shift when switching between stream and
                // file.
                if (playerState == PlayerState.PlayerBufferingFile
                        ||  playerState == PlayerState.PlayerStartingFile
                        ||  playerState == PlayerState.PlayerPlayingFile
                        ||  playerState == PlayerState.PlayerPausedFile){
                    // is on demand song
                    binding.currentTimeTextView.setVisibility(View.VISIBLE);
                    binding.seekBar.setVisibility(View.VISIBLE);
                }else
                {
                    binding.currentTimeTextView.setVisibility(View.INVISIBLE);
                    binding.seekBar.setVisibility(View.INVISIBLE);
                }

            }
        });

        // first is the current position and second the total duration, both in milliseconds, as
        // the division by 1000 below shows.
        viewModel.getTimeUpdate().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> timeUpdate) {

                //update current time text
                int playTime = timeUpdate.first / 1000;

                // Splits whole seconds into h:m:s, e.g. 3,725,000 ms gives 3725 s, so 1 h, 2 min,
                // 5 s shown as "01:02:05"; 125,000 ms gives 0 h, so the hour is dropped and
                // "02:05" is shown.
                final int playHours = playTime / 3600;
                final int playMinutes = (playTime % 3600) / 60;
                final int playSeconds = playTime % 60;

                int durationTime = timeUpdate.second / 1000;

                final int durationHours = durationTime / 3600;
                final int durationMinutes = (durationTime % 3600) / 60;
                final int durationSeconds = durationTime % 60;

                String currentTimeText;
                String timeTotalText;

                currentTimeText = playHours != 0 ? String.format("%02d:%02d:%02d", playHours, playMinutes, playSeconds) : String.format("%02d:%02d", playMinutes, playSeconds);
                timeTotalText = durationHours != 0 ? String.format(" | %02d:%02d:%02d", durationHours, durationMinutes, durationSeconds) : String.format(" | %02d:%02d", durationMinutes, durationSeconds);

                // Max and progress use raw milliseconds, so a drag reports a millisecond position
                // that is sent to the service unchanged. Setting progress here fires
                // onProgressChanged with fromUser false.
                binding.seekBar.setMax(timeUpdate.second);
                binding.seekBar.setProgress(timeUpdate.first);

                binding.currentTimeTextView.setText(currentTimeText);
            }
        });

        // Add seek bar listener
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send a seek; without this check every programmatic time update
                // would be echoed back to the service as a seek.
                if(fromUser)
                {
                    // Track view
                    try {
                        ((MainActivity) requireActivity()).trackPageview("move audio seek bar");
                    } catch (Exception ex){
                        // An analytics failure is only logged, and the seek request is still sent.
                        Timber.e(ex);
                    }

                    // Move progress to player service
                    Intent startIntent = new Intent(getActivity(), PlayerService.class);
                    // PLAYER_SEEK carries the progress in milliseconds, the same unit as the
                    // position in the time update pair.
                    startIntent.putExtra("PLAYER_SEEK", progress);
                    // On Android 8.0 and later the intent goes through startForegroundService;
                    // otherwise it uses startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MANUFACTURER.toLowerCase() != "samsungss")
                    {
                        ((MainActivity) requireActivity()).startForegroundService(startIntent);
                    }
                    else { ((MainActivity) requireActivity()).startService(startIntent); }
                }
            }

            // Nothing is needed at touch start or end, because each user progress change already
            // sends its own seek.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Open lyric screen on click
        binding.lyricImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved from the clicked view, so the click must come from a view inside this
                // fragment's navigation host.
                NavController navController = Navigation.findNavController(v);
                // With no now-playing value the click does nothing.
                if (viewModel.getNowPlaying() != null && viewModel.getNowPlaying().getValue() != null)
                {
                    Nowplaying songData = viewModel.getNowPlaying().getValue();
                    // A positive lyric id navigates with the song id and a cover path; otherwise
                    // the lyric screen opens with its default arguments, as for radio.
                    if(songData.getMcrSong() != null && songData.getMcrSong().getLyricId() > 0) {
                        // is song
                        final BigPlayerFragmentDirections.ToLyricFragment directions = BigPlayerFragmentDirections.actionToLyricFragment();
                        directions.setSongId(songData.getMcrSong().getId());
                        // Cover priority: a non-empty alt cover as given; else an album image name
                        // that is not the literal string "null", prefixed, e.g. "abc.jpg" becomes
                        // "upload/album/abc.jpg"; else null.
                        if (songData.getAltCover() != null && !songData.getAltCover().equals("") ){
                            directions.setAlbumCover(songData.getAltCover());
                        }
                        else if (songData.getMcrSong().getAlbum() != null && songData.getMcrSong().getAlbum().getImageUrl() != null && !songData.getMcrSong().getAlbum().getImageUrl().equals("null"))
                        {
                            directions.setAlbumCover("upload/album/"+songData.getMcrSong().getAlbum().getImageUrl());
                        } else { directions.setAlbumCover(null);}
                        // navigate throws IllegalArgumentException when the current destination
                        // has no such action, as after a fast double tap; the click is then
                        // dropped.
                        try  {
                            navController.navigate(directions);
                        }catch (IllegalArgumentException ex) {
                            // Ignored
                        }
                    }
                    else {
                        // Case is radio
                        try {
                            navController.navigate(BigPlayerFragmentDirections.actionToLyricFragment());
                        } catch (IllegalArgumentException ex) {
                            // Ignored
                        }
                    }

                }
            }
        });

        // Play button click action
        binding.playImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Used only by the pause and unpause branches; the start branches build their own
                // intent that carries the radio.
                Intent startIntent = new Intent(getActivity(), PlayerService.class);

                // A null LiveData takes the fallback start path below, and a null state value
                // inside it falls through to the final else branch.
                if (viewModel.getPlayerState() != null)
                {
                    // Three outcomes: starting or playing pauses, paused resumes, and any other
                    // state, buffering and null included, starts the radio stream again.
                    PlayerState playerState = viewModel.getPlayerState().getValue();
                    // Case player is starting or playing
                    if (playerState == PlayerState.PlayerStartingStream
                            || playerState == PlayerState.PlayerStartingFile
                            || playerState == PlayerState.PlayerStartingPreview
                            || playerState == PlayerState.PlayerPlayingStream
                            || playerState == PlayerState.PlayerPlayingFile
                            || playerState == PlayerState.PlayerPlayingPreview
                    )
                    // Pause the playing process
                    {
                        // Track view
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Pause");
                        } catch (Exception ex){
                            Timber.e(ex);
                        }
                        // Send pause to player service
                        startIntent.putExtra("PAUSE_STREAM", "PAUSE_STREAM");
                        // Same Android version check as the seek request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.MANUFACTURER.toLowerCase() != "samsungss")
                        {
                            ((MainActivity) requireActivity()).startForegroundService(startIntent);
                        }
                        else { ((MainActivity) requireActivity()).startService(startIntent); }
                    }
                    else if (playerState == PlayerState.PlayerPausedStream
                            || playerState == PlayerState.PlayerPausedFile
                            || playerState == PlayerState.PlayerPausedPreview
                    )
                    {
                        // Track view
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Resume Play");
                        } catch (Exception ex){
                            // A failed page view is only logged, and resuming goes on.
                            Timber.e(ex);
                        }
                        //Unpause when player is pause
                        startIntent.putExtra("UNPAUSE_STREAM", "UNPAUSE_STREAM");
                        ((MainActivity) requireActivity()).showAdThenStart(startIntent);
                    }
                    else
                    {
                        // Otherwise start the radio stream
                        Intent startMinimizeIntent = new Intent(getActivity(), PlayerService.class);
                        // HLS_STREAM_RADIO hands the view model's current radio object to the
                        // service, which is how the service learns which stream to start.
                        startMinimizeIntent.putExtra("HLS_STREAM_RADIO", viewModel.getRadio());
                        // Track view
                        try {
                            ((MainActivity) requireActivity()).trackPageview("Play radio - " + viewModel.getRadio().getRadioName());
                        } catch (Exception ex){
                            Timber.e(ex);
                        }
                        // When the current radio id is 32, selectRadio(0) runs after the extra has
                        // been set and before the ad and service start.
                        if (viewModel.getRadio().getRadioId() == 32)
                        {
                            viewModel.selectRadio(0);
                        }
                        ((MainActivity) requireActivity()).showAdThenStart(startMinimizeIntent);
                    }
                }
                else // case the radio is not play before
                {
                    // Same start sequence as the final branch above, used when the view model
                    // gives no player-state LiveData at all.
                    Intent startMinimizeIntent = new Intent(getActivity(), PlayerService.class);
                    startMinimizeIntent.putExtra("HLS_STREAM_RADIO", viewModel.getRadio());
                    // Track view
                    try {
                        ((MainActivity) requireActivity()).trackPageview("Play radio - " + viewModel.getRadio().getRadioName());
                    } catch (Exception ex){
                        Timber.e(ex);
                    }
                    if (viewModel.getRadio().getRadioId() == 32)
                    {
                        viewModel.selectRadio(0);
                    }
                    ((MainActivity) requireActivity()).showAdThenStart(startMinimizeIntent);
                }

            }
        });

        // Observe song status for change like button image base on case is liked or not
        viewModel.getSong().observe(getViewLifecycleOwner(), new Observer<Song>() {
            @Override
            public void onChanged(Song song) {
                // A null song or one not liked both give false and the outline icon, so the next
                // tap sends a like.
                if (song != null && song.isLike())
                {
                    isLiked = true;
                    Picasso.get().load(R.drawable.btn_like_red_small).into(binding.likeImageButton);

                }
                else
                {
                    isLiked = false;
                    Picasso.get().load(R.drawable.btn_like_small).into(binding.likeImageButton);
                }
            }
        });

        // Like and dis like button click action
        binding.likeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do like or dislike action
                if (viewModel.getNowPlaying().getValue() != null && viewModel.getNowPlaying().getValue().getMcrSong() != null && viewModel.getNowPlaying().getValue().getMcrSong().getId() > 0) {
                    // Without connectivity a toast is shown, but the method does not return, so
                    // the tracking and the setSongLiked call below still run.
                    if (!ConnectivityChecker.isConnected(getContext())) {
                        Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    }
                    // Track view
                    try {
                        ((MainActivity) requireActivity()).trackPageview(isLiked ? "Removed like song" : "Liked Song");
                    } catch (Exception ex){
                        // A failed page view is only logged; the like request is still sent.
                        Timber.e(ex);
                    }
                    // isLiked is not changed here; it follows the next Song the view model emits,
                    // which also swaps the button icon.
                    viewModel.setSongLiked(viewModel.getNowPlaying().getValue().getMcrSong().getId(), !isLiked);
                }
            }
        });

        // Show internet error message if have no internet connection
        if (!ConnectivityChecker.isConnected(getContext())) {
            // Checked on each view creation, independently of the like button's own connectivity
            // check.
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view on the back stack. Releasing the binding drops the
        // references to the destroyed views; the view-lifecycle observers have already been
        // removed by then.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the page view is recorded each time, and a
        // failure is only logged.
        try {
            ((MainActivity) requireActivity()).trackPageview("Player detail");
        } catch (Exception ex){
            Timber.e(ex);
        }
        ((MainActivity) requireActivity()).hideBottomPlayer();
        ((MainActivity) requireActivity()).updateHeader(null," ");
    }

}
