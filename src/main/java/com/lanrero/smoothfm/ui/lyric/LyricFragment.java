/*
 * Shows the lyric, cover, title and artist of one song above a station list whose rows start
 * playback. The song comes from the navigation argument when that id is positive. Otherwise the
 * first now-playing update supplies the song id and a cover path, writing the path into the
 * one-slot array that the lyric observer reads when it renders. Station taps record the selected
 * row in the view model and pass a PlayerService intent to MainActivity.showAdThenStart; the
 * player-state observer later restores that highlight.
 */
package com.lanrero.smoothfm.ui.lyric;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiLyric;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;
import com.lanrero.smoothfm.services.PlayerService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.player.list.RadioListAdapter;
import app.ui.binding.FragmentLyricBinding;
import app.ui.lyric.LyricFragmentArgs;
import app.ui.lyric.LyricViewModel;
import app.ui.common.StationNames;
import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;
import timber.log.Timber;

import java.util.List;

public class LyricFragment extends Fragment {
    public LyricViewModel viewModel;
    public FragmentLyricBinding binding;
    public RadioListAdapter adapter;
    /**
     * Lets the now-playing fallback request a lyric only once. It is a field, not a local, so it
     * stays false when the view is recreated for the same fragment instance, and the fallback does
     * not run again.
     */
    public Boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(LyricViewModel.class);
        binding = FragmentLyricBinding.inflate(inflater, container, false);

        // Zero or below means no song was passed, and the code below then uses the song playing
        // now.
        final int songId = LyricFragmentArgs.fromBundle(getArguments()).getSongId();
        // Array so the observers below can update the cover path
        final String[] albumCover = {LyricFragmentArgs.fromBundle(getArguments()).getAlbumCover()};

        // Seeks only for a real id. Without one (the argument's default is -1) the now-playing
        // observer seeks to the song playing now.
        if (songId > 0)
            viewModel.loadLyric(songId);

        // The row is selected in the view model before the start, so the player-state observer can
        // highlight that position again later. The intent carries the whole DbRadio under
        // HLS_STREAM_RADIO.
        adapter = new RadioListAdapter(new RadioListAdapter.OnRadioClickListener() {
            @Override
            public void onRadioClick(DbRadio radio, int position) {
                Intent playerService = new Intent(getActivity(), PlayerService.class);
                playerService.putExtra("HLS_STREAM_RADIO", radio);

                Timber.d("set selected: %d", position);

                viewModel.selectRadio(position);

                // A failing pageview is only logged, so it never stops the ad-then-start call.
                try {
                    ((MainActivity) requireActivity()).trackPageview("Play radio - " + StationNames.stationNameForId(radio.getRadioId()));
                } catch (Exception e) {
                    Timber.e(e);
                }
                ((MainActivity) requireActivity()).showAdThenStart(playerService);
            }
        });
        binding.radiosRecyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.radiosRecyclerView.setLayoutManager(linearLayoutManager);
        binding.radiosRecyclerView.setHasFixedSize(true);

        viewModel.getRadios().observe(getViewLifecycleOwner(), new Observer<List<DbRadio>>() {
            @Override
            public void onChanged(final List<DbRadio> dbRadios) {
                adapter.setRadios(dbRadios);
            }
        });

        viewModel.getPlayerState().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
            @Override
            public void onChanged(final PlayerState playerState) {
                // Restores the station highlight only for states outside the file and preview
                // families (starting, playing or paused). The null check is on the selected-radio
                // holder, not on the position it holds.
                if (viewModel.getSelectedRadio() != null &&
                        playerState != PlayerState.PlayerStartingFile && playerState != PlayerState.PlayerStartingPreview
                        && playerState != PlayerState.PlayerPlayingPreview && playerState != PlayerState.PlayerPlayingFile
                        && playerState != PlayerState.PlayerPausedFile
                        && playerState != PlayerState.PlayerPausedPreview) {
                    adapter.selectPosition(viewModel.getSelectedRadio().getValue());
                }
            }
        });

        viewModel.getLyric().observe(getViewLifecycleOwner(), new Observer<ApiLyric>() {
            @Override
            public void onChanged(final ApiLyric apiLyricItem) {

                // An empty or single-space cover path counts as missing. Any other path is
                // appended to a fixed base URL, fitted and center-cropped, with the small no-cover
                // image as placeholder.
                if (albumCover[0] != null && !albumCover[0].equals("") && !albumCover[0].equals(" ")) {
                    RequestCreator requestCreator = Picasso.get().load("https://station.example/" + albumCover[0]);
                    requestCreator.fit();
                    requestCreator.centerCrop();
                    requestCreator.placeholder(R.drawable.nocover_small);
                    requestCreator.into(binding.coverImageView);
                } else {
                    Picasso.get().load(R.drawable.nocover_small).into(binding.coverImageView);
                }
                binding.songTextView.setText(apiLyricItem.getSongName());
                binding.artistTextView.setText(apiLyricItem.getArtistName());

                // Lyric text is parsed as HTML in legacy mode. A null text shows a fixed
                // Portuguese message saying the lyric could not be fetched.
                if (apiLyricItem.getLyricText() != null)
                    binding.lyricTextTextView.setText(HtmlCompat.fromHtml(apiLyricItem.getLyricText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                else
                    binding.lyricTextTextView.setText("Não foi possível obter a letra desta música");
            }
        });

        viewModel.getNowPlaying().observe(getViewLifecycleOwner(), new Observer<Nowplaying>() {
            @Override
            public void onChanged(final Nowplaying nowplaying) {
                // Runs only when no song id was passed, and only on the first update. After
                // requesting that song's lyric it takes a non-empty alternative cover, else the
                // album image under upload/album/; if neither is set, the cover argument stays.
                if (firstLoad && songId <= 0) {
                    firstLoad = false;
                    viewModel.loadLyric(nowplaying.getMcrSong().getId());

                    if (nowplaying.getAltCover() != null && !nowplaying.getAltCover().equals("")) {
                        albumCover[0] = nowplaying.getAltCover();
                    } else if (nowplaying.getMcrSong().getAlbum().getImageUrl() != null && !nowplaying.getMcrSong().getAlbum().getImageUrl().equals("")) {
                        albumCover[0] = "upload/album/" + nowplaying.getMcrSong().getAlbum().getImageUrl();
                    }
                }
            }
        });

        if (!ConnectivityChecker.isOnline(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The anonymous click listener captures this fragment, so the adapter and listener are
        // cleared before the binding is dropped.
        binding.radiosRecyclerView.setAdapter(null);
        adapter.setListener(null);

        binding = null;
    }

    /**
     * Each return to the foreground records the Lyric pageview, shows the bottom player and blanks
     * the header title.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity) requireActivity()).trackPageview("Lyric");
        } catch (Exception e) {
            Timber.e(e);
        }
        ((MainActivity) requireActivity()).showBottomPlayer();
        ((MainActivity) requireActivity()).updateHeader(null, " ");
    }
}
