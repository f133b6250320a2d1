/*
 * Drives a RecyclerView home screen whose rows are a player, a run of recently played songs and,
 * for the default station, one podcasts row and one videos row. The adapter keeps the current
 * Nowplaying, PlayerState, like flag and the three content lists, and each setter stores its value
 * and then asks the RecyclerView to rebind only the rows that show it. Whether the station counts
 * as the default one is decided by the same null or "smooth fm"/"fm" name test in the setters, in
 * getItemCount, getItemViewType and in the player row. That test switches between a 6-row and a
 * 10-row layout. Player-row updates travel as payloads, so the Boolean, Nowplaying or PlayerState
 * sent with notifyItemChanged picks which part of row 0 is redrawn. Every user tap is forwarded to
 * one HomeActionListener.
 */
package app.ui.home.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.Nowplaying;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.PodcastAndEpisode;
import app.data.VideoEntry;
import app.radio.player.PlayerState;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

/**
 * Uses a raw RecyclerView.Adapter so that it can return its four different ViewHolder classes.
 * Each bind method tells them apart with instanceof.
 */
public class HomeListAdapter extends RecyclerView.Adapter {

    /**
     * Callback for every tap in the list. Each holder calls it only when the adapter's listener is
     * non-null, so a null listener just ignores taps.
     */
    public interface HomeActionListener {
        void onPlayClick();

        void onViewAllClick();

        void onPodcastClick(PodcastAndEpisode pe);

        void onVideoClick(VideoEntry vi);

        /**
         * Gets the played-song record and the adapter position of the row whose preview button was
         * tapped, read at tap time.
         */
        void onPassouPlay(ApiPassouLog.ApiPassouLogRecord rec, int position);

        void onCoverClick(Nowplaying np);

        void onLyricClick(Nowplaying np);

        /**
         * The flag is the wanted new state, the inverse of the adapter's current liked value, not
         * the state already shown.
         */
        void onLikeClick(Nowplaying np, boolean like);

    }

    /**
     * Read at click time by every holder, so a setListener call also reaches rows that are already
     * bound.
     */
    private HomeActionListener listener;
    /**
     * The current station and song, which decides the row count and row types. It is also read by
     * the player row's click listeners and by bindPlayerState.
     */
    private Nowplaying nowplaying;
    /**
     * Kept so that a full rebind of row 0 and bindNowplaying's station label use the latest state,
     * not only the payload.
     */
    private PlayerState playerState;
    /**
     * Only changed by updateLiked for the song now playing. It does not reset when setNowplaying
     * brings a new song.
     */
    private boolean liked = false;
    /**
     * Sorted in place by setPassouRecords, and row n of the played-songs block shows element n -
     * 1.
     */
    private List<ApiPassouLog.ApiPassouLogRecord> passouRecords;
    private List<PodcastAndEpisode> podcasts;
    private List<VideoEntry> videos;

    /**
     * The listener may be null here and can be replaced later with setListener.
     */
    public HomeListAdapter(HomeActionListener listener) {
        this.listener = listener;
    }

    public void setPodcasts(List<PodcastAndEpisode> podcasts) {
        // Sorts the caller's list itself rather than a copy, so the caller sees the new order too.
        // A null list would throw here.
        Collections.sort(podcasts);
        this.podcasts = podcasts;
        // Row 4 is the podcasts row only in the 6-row default layout. In the 10-row layout it is a
        // played-song row, so this only rebinds that song.
        notifyItemChanged(4);
    }

    public void setVideos(List<VideoEntry> videos) {
        this.videos = videos;
        // Row 5 is the videos row in the default layout, and another played-song row otherwise.
        notifyItemChanged(5);
    }

    public void setListener(HomeActionListener listener) {
        this.listener = listener;
    }

    // A change between a themed radio and the main one changes the rows, so the whole list is
    // redrawn
    public void setNowplaying(Nowplaying np) {
        // Records whether the layout before this call was the default 6-row one, using the same
        // name test as getItemCount.
        boolean newradio = false;
        if (nowplaying == null || nowplaying.getEncodedRadioName() == null || nowplaying.getEncodedRadioName().equalsIgnoreCase("smooth fm") || nowplaying.getEncodedRadioName().equalsIgnoreCase("fm")) {
            newradio = true;
        }

        // Must be stored before notifying, because the RecyclerView reads nowplaying again through
        // getItemCount and getItemViewType while it handles the change.
        this.nowplaying = np;

        // A full redraw happens when the mode changes, between a themed station and the main
        // radio, since the rows change. Every other change sends the new Nowplaying as a payload
        // to row 0, so only the player row rebinds. By this point nowplaying already holds np.
        if (newradio != (np == null || np.getEncodedRadioName() == null || np.getEncodedRadioName().equalsIgnoreCase("smooth fm") || nowplaying.getEncodedRadioName().equalsIgnoreCase("fm"))) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(0, np);
        }
    }

    public void setPassouRecords(List<ApiPassouLog.ApiPassouLogRecord> passouRecords) {
        // Sorted in place like the podcasts. Row 1 then shows element 0, the first in the list's
        // natural order.
        Collections.sort(passouRecords);
        this.passouRecords = passouRecords;
        if (nowplaying == null || nowplaying.getEncodedRadioName() == null || nowplaying.getEncodedRadioName().equalsIgnoreCase("smooth fm") || nowplaying.getEncodedRadioName().equalsIgnoreCase("fm")) {
            // Positions 1 to 3 are the played-song rows of the 6-row layout.
            notifyItemRangeChanged(1, 3);
        } else {
            // Positions 1 to 9 are the played-song rows of the 10-row layout.
            notifyItemRangeChanged(1, 9);
        }
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
        // The PlayerState payload makes onBindViewHolder call bindPlayerState alone, leaving the
        // cover and texts as they are.
        notifyItemChanged(0, playerState);
    }


    public void updateLiked(int songId, boolean like) {
        // With no song there is no id to match, so the like flag is left unchanged.
        if (nowplaying == null || nowplaying.getMcrSong() == null) {
            return;
        }
        // Drops updates for any other song, for example a late answer for a track that is no
        // longer playing.
        if (songId == nowplaying.getMcrSong().getId()) {
            liked = like;
            // The Boolean payload only swaps the like icon in row 0.
            notifyItemChanged(0, like);
        }
    }

    @Override
    public int getItemCount() {
        // Default layout is 1 player + 3 songs + podcasts + videos = 6 rows. For any other station
        // name it is 1 player + 9 songs = 10 rows.
        if (nowplaying == null || nowplaying.getEncodedRadioName() == null || nowplaying.getEncodedRadioName().equalsIgnoreCase("smooth fm") || nowplaying.getEncodedRadioName().equalsIgnoreCase("fm")) {
            return 6;
        } else {
            return 10;
        }
    }

    // Row 0 is the player, the next rows list played songs, then the podcasts row and the videos row
    @Override
    public int getItemViewType(int position) {
        // Type numbers match onCreateViewHolder: 0 player, 1 played song, 2 podcasts, 3 videos.
        if (nowplaying == null || nowplaying.getEncodedRadioName() == null || nowplaying.getEncodedRadioName().equalsIgnoreCase("smooth fm") || nowplaying.getEncodedRadioName().equalsIgnoreCase("fm")) {
            if (position == 0) {
                return 0;
            }
            // Positions 1, 2 and 3 are the three played-song rows.
            if (position <= 3) {
                return 1;
            }
            // Position 4 gives podcasts (2) and position 5 gives videos (3). No other position
            // reaches here, since getItemCount is 6 in this branch.
            return position == 4 ? 2 : 3;
        } else {
            if (position == 0) {
                return 0;
            }
            // In the 10-row layout positions 1 to 9 are all played-song rows.
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A full bind takes its data from the adapter fields, not from a payload. It is reached
        // directly or through super when no payload was sent.
        if (holder instanceof PlayerViewHolder) {
            ((PlayerViewHolder) holder).bind(nowplaying, playerState);
        } else if (holder instanceof PassouViewHolder) {
            ApiPassouLog.ApiPassouLogRecord record = null;
            // Row n shows record n - 1. For example, position 3 with 3 records reads index 2. When
            // the list is null or too short the record stays null and bind blanks the row.
            if (passouRecords != null && passouRecords.size() >= position) {
                record = passouRecords.get(position - 1);
            }

            // Only the first played-song row shows the section label and the view-all button.
            boolean showheader = position == 1;

            boolean divider = false;
            // The divider goes under the last played-song row, which is row 9 in the 10-row layout
            // and row 3 in the default one.
            if (nowplaying != null && nowplaying.getEncodedRadioName() != null && !nowplaying.getEncodedRadioName().equalsIgnoreCase("smooth fm") && !nowplaying.getEncodedRadioName().equalsIgnoreCase("fm")) {
                if (position == 9) {
                    divider = true;
                }
            } else {
                if (position == 3) {
                    divider = true;
                }
            }


            ((PassouViewHolder) holder).bind(record, showheader, divider);
        } else if (holder instanceof PodcastViewHolder) {
            ((PodcastViewHolder) holder).bindPodcasts(podcasts);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bindVideos(videos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        // With no payload, the base class routes to the two-argument onBindViewHolder for a full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Several payloads can be merged into one bind, so each is applied in the order
            // received.
            for (Object payload : payloads) {
                // Only the player row takes payloads. For any other holder, payloads are skipped
                // and the row is not redrawn.
                if (holder instanceof PlayerViewHolder && payload instanceof Boolean) {
                    if ((Boolean) payload) {
                        RequestCreator creator = Picasso.get().load(R.drawable.btn_like_red_small);
                        creator.noFade();
                        creator.into(((PlayerViewHolder) holder).likeButton);
                    } else {
                        RequestCreator caster = Picasso.get().load(R.drawable.btn_like_small);
                        caster.noFade();
                        caster.into(((PlayerViewHolder) holder).likeButton);
                    }
                } else if (holder instanceof PlayerViewHolder && payload instanceof Nowplaying) {
                    ((PlayerViewHolder) holder).bindNowplaying((Nowplaying) payload);
                } else if (holder instanceof PlayerViewHolder && payload instanceof PlayerState) {
                    ((PlayerViewHolder) holder).bindPlayerState((PlayerState) payload);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class. An unknown type falls back to a
        // player row.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.ouvir_hp_player_list_item, parent, false);
            return new PlayerViewHolder(view);
        } else if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.ouvir_hp_passou_list_item, parent, false);
            return new PassouViewHolder(view);
        } else if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.ouvir_hp_podcasts_list_item, parent, false);
            return new PodcastViewHolder(view);
        } else if (viewType == 3) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.ouvir_hp_videos_list_item, parent, false);
            return new VideoViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.ouvir_hp_player_list_item, parent, false);
            return new PlayerViewHolder(view);
        }
    }


    /**
     * Holds the player row's views. Its listeners read the adapter's nowplaying and liked fields
     * when tapped, so they always act on the current song, not on the one at bind time.
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        private TextView showNameView;
        private TextView artistNameView;
        private TextView songNameView;
        private TextView radioNameView;

        private ImageView coverView;
        private ImageButton lyricButton;
        private ImageButton likeButton;
        private ImageButton playButton;
        private ProgressBar loadingBar;

        public PlayerViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.capaImageView);
            lyricButton = itemView.findViewById(R.id.lyricImageButton);
            likeButton = itemView.findViewById(R.id.likeImageButton);
            playButton = itemView.findViewById(R.id.topItemPlayImageButton);
            showNameView = itemView.findViewById(R.id.showNameTextView);
            artistNameView = itemView.findViewById(R.id.artistNameTextView);
            songNameView = itemView.findViewById(R.id.songNameTextView);
            radioNameView = itemView.findViewById(R.id.radioNameTextView);
            loadingBar = itemView.findViewById(R.id.topItemPlayerLoading);

            // The play tap carries no data, and it is up to the listener to toggle playback.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlayClick();
                    }
                }
            });

            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCoverClick(nowplaying);
                    }
                }
            });

            lyricButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLyricClick(nowplaying);
                    }
                }
            });

            // Sends the inverse of liked. The icon only changes once updateLiked is called with
            // the matching song id.
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(nowplaying, !liked);
                    }
                }
            });
        }

        /**
         * The playerState argument goes only to bindPlayerState. bindNowplaying reads the
         * adapter's playerState field instead.
         */
        public void bind(Nowplaying np, PlayerState playerState) {
            // With no song, the row is reset to the empty cover, a play icon, blank texts and
            // hidden buttons.
            if (np == null) {

                Picasso.get().load(R.drawable.nocover).into(coverView);
                lyricButton.setVisibility(View.INVISIBLE);
                likeButton.setVisibility(View.INVISIBLE);
                Picasso.get().load(R.drawable.btn_play_small).into(playButton);
                showNameView.setText("");
                artistNameView.setText("");
                songNameView.setText("");
                radioNameView.setText("");

                loadingBar.setVisibility(View.GONE);

                return;
            }

            // bindPlayerState runs last, so its station label, based on the state argument, is the
            // one left on screen.
            bindNowplaying(np);
            bindPlayerState(playerState);
        }

        /**
         * Expects np non-null with a non-null song, album, lead artist and, where names are blank,
         * a non-null Zenon record. The null guards below do not cover these getters.
         */
        private void bindNowplaying(Nowplaying np) {
            if (radioNameView != null) {
                // Any state outside the stream and preview phases, such as file playback or
                // stopped, shows the fixed "NO AR" label.
                if (playerState != PlayerState.PlayerPlayingStream && playerState != PlayerState.PlayerPlayingPreview && playerState != PlayerState.PlayerBufferingStream && playerState != PlayerState.PlayerBufferingPreview && playerState != PlayerState.PlayerPausedStream && playerState != PlayerState.PlayerPausedPreview && playerState != PlayerState.PlayerStartingStream && playerState != PlayerState.PlayerStartingPreview) {
                    radioNameView.setText("NO AR");
                } else {
                    // The default station also shows "NO AR". Only another station shows its own
                    // name.
                    if (np == null || np.getEncodedRadioName() == null || np.getEncodedRadioName().equalsIgnoreCase("smooth fm") || np.getEncodedRadioName().equalsIgnoreCase("fm")) {
                        radioNameView.setText("NO AR");
                    } else {
                        // Strips the prefix from the upper-cased name. For example "Smooth Jazz"
                        // becomes "SMOOTH JAZZ" and is shown as "JAZZ".
                        if (np.getEncodedRadioName().toUpperCase().startsWith("SMOOTH ")) {
                            radioNameView.setText(np.getEncodedRadioName().toUpperCase().replace("SMOOTH ", ""));
                        } else {
                            radioNameView.setText(np.getEncodedRadioName().toUpperCase());
                        }
                    }
                }
            }




            // An empty string means that no cover source has been found yet.
            String coverUrl = "";

            // An alternate cover takes priority over the album art and is appended to the site
            // root.
            if (np.getAltCover() != null && !np.getAltCover().isEmpty()) {
                coverUrl = "https://radio.example/" + np.getAltCover();
            }

            if (coverUrl.isEmpty()) {
                if (np.getMcrSong().getAlbum().getImageUrl() != null && !np.getMcrSong().getAlbum().getImageUrl().isEmpty()) {
                    // A path with a leading slash goes under the upload folder. A bare file name
                    // goes under upload/album/, so "a.jpg" ends up in the album folder.
                    coverUrl = (np.getMcrSong().getAlbum().getImageUrl().startsWith("/")) ? "https://radio.example/upload" + np.getMcrSong().getAlbum().getImageUrl() : "https://radio.example/upload/album/" + np.getMcrSong().getAlbum().getImageUrl();
                }
            }
            // With no usable URL the bundled no-cover image is shown, and it also acts as the
            // placeholder while a remote cover loads.
            if (!coverUrl.isEmpty() && !coverUrl.equals("")) {
                RequestCreator creator = Picasso.get().load(coverUrl);
                creator.fit();
                creator.placeholder(R.drawable.nocover);
                creator.into(coverView);
            } else {
                Picasso.get().load(R.drawable.nocover).into(coverView);
            }


            // A positive lyric id is required for the lyrics button. The button is made invisible,
            // not gone, so the layout keeps its space.
            if (np.getMcrSong().getLyricId() >0 ) {
                lyricButton.setVisibility(View.VISIBLE);
            } else {
                lyricButton.setVisibility(View.INVISIBLE);
            }

            // A positive song id is required to like a song, and the icon follows the adapter's
            // liked flag.
            if (np.getMcrSong().getId() >0 ) {
                likeButton.setVisibility(View.VISIBLE);

                if (liked) {
                    RequestCreator creator = Picasso.get().load(R.drawable.btn_like_red_small);
                    creator.noFade();
                    creator.into(likeButton);
                } else {
                    RequestCreator caster = Picasso.get().load(R.drawable.btn_like_small);
                    caster.noFade();
                    caster.into(likeButton);
                }
            } else {
                likeButton.setVisibility(View.INVISIBLE);
            }

            // Uses the show name, or else the host's name, or else empty text when there is no
            // host.
            showNameView.setText((np.getAnimador() != null) ? (np.getAnimador().getShowName() != null) ? np.getAnimador().getShowName() : (np.getAnimador().getName() != null) ? np.getAnimador().getName() : "" : "");

            // Uses the catalog artist and song names when they are non-empty, or else the Zenon
            // record's fields.
            artistNameView.setText((np.getMcrSong().getLeadArtist().getName() != null && !np.getMcrSong().getLeadArtist().getName().isEmpty()) ? np.getMcrSong().getLeadArtist().getName() : np.getZenon().getArtist());
            songNameView.setText((np.getMcrSong().getName() != null && !np.getMcrSong().getName().isEmpty()) ? np.getMcrSong().getName() : np.getZenon().getSong());
        }

        /**
         * Used both by a full bind and by the PlayerState payload. It touches only the spinner,
         * station label and play button.
         */
        private void bindPlayerState(PlayerState state) {
            if (loadingBar != null) {
                // The spinner shows while starting or buffering any of file, preview or stream,
                // and is hidden for every other state.
                if (state == PlayerState.PlayerStartingFile || state == PlayerState.PlayerStartingPreview || state == PlayerState.PlayerStartingStream || state == PlayerState.PlayerBufferingFile || state == PlayerState.PlayerBufferingPreview || state == PlayerState.PlayerBufferingStream) {
                    loadingBar.setVisibility(View.VISIBLE);
                } else {
                    loadingBar.setVisibility(View.GONE);
                }
            }

            // Same label rule as in bindNowplaying, but it uses the state passed in together with
            // the adapter's current nowplaying.
            if (radioNameView != null) {
                if (state != PlayerState.PlayerPlayingStream && state != PlayerState.PlayerPlayingPreview && state != PlayerState.PlayerBufferingStream && state != PlayerState.PlayerBufferingPreview && state != PlayerState.PlayerPausedStream && state != PlayerState.PlayerPausedPreview && state != PlayerState.PlayerStartingStream && state != PlayerState.PlayerStartingPreview) {
                    radioNameView.setText("NO AR");
                } else {
                    if (nowplaying == null || nowplaying.getEncodedRadioName() == null || nowplaying.getEncodedRadioName().equalsIgnoreCase("smooth fm") || nowplaying.getEncodedRadioName().equalsIgnoreCase("fm")) {
                        radioNameView.setText("NO AR");
                    } else {
                        if (nowplaying.getEncodedRadioName().toUpperCase().startsWith("SMOOTH ")) {
                            radioNameView.setText(nowplaying.getEncodedRadioName().toUpperCase().replace("SMOOTH ", ""));
                        } else {
                            radioNameView.setText(nowplaying.getEncodedRadioName().toUpperCase());
                        }
                    }
                }
            }

            // The pause icon shows for the three playing states. Paused, buffering and all other
            // states show play.
            if (playButton != null) {
                if (state == PlayerState.PlayerPlayingFile || state == PlayerState.PlayerPlayingPreview || state == PlayerState.PlayerPlayingStream) {
                    RequestCreator caster = Picasso.get().load(R.drawable.btn_pause_small);
                    caster.noFade();
                    caster.into(playButton);
                } else {
                    RequestCreator creator = Picasso.get().load(R.drawable.btn_play_small);
                    creator.noFade();
                    creator.into(playButton);
                }
            }
        }
    }

    /**
     * Holds one played-song row. When it is the first one it also carries the section header and
     * the view-all button.
     */
    public class PassouViewHolder extends RecyclerView.ViewHolder {
        private TextView passouLabel;
        private Button allButton;
        private TextView hourView;
        private TextView artistView;
        private TextView songView;
        private ImageButton previewButton;
        private View dividerView;

        public PassouViewHolder(@NonNull View itemView) {
            super(itemView);

            passouLabel = itemView.findViewById(R.id.passouTextView);
            allButton = itemView.findViewById(R.id.verTodasButton);
            hourView = itemView.findViewById(R.id.hourTextView);
            artistView = itemView.findViewById(R.id.artistTextView);
            songView = itemView.findViewById(R.id.songTextView);
            previewButton = itemView.findViewById(R.id.playPreviewImageButton);
            dividerView = itemView.findViewById(R.id.dividerLine);

            // The view-all button is wired once here, since it carries no per-row data.
            allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewAllClick();
                    }
                }
            });
        }

        /**
         * header and divider come from the row position in onBindViewHolder.
         */
        public void bind(ApiPassouLog.ApiPassouLogRecord rec, boolean header, boolean divider) {
            // A missing record hides the header, divider and preview button and clears the texts,
            // so a recycled row shows nothing stale.
            if (rec == null) {
                passouLabel.setVisibility(View.GONE);
                allButton.setVisibility(View.GONE);
                hourView.setText("");
                artistView.setText("");
                songView.setText("");
                previewButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

                return;
            }

            // Both header views are set on every bind, because a recycled holder may have been the
            // header row before.
            if (header) {
                passouLabel.setVisibility(View.VISIBLE);
                allButton.setVisibility(View.VISIBLE);
            } else {
                passouLabel.setVisibility(View.GONE);
                allButton.setVisibility(View.GONE);
            }

            if (divider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }

            // Formats the record's time as 24-hour hours and minutes, in the default locale and
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            hourView.setText(sdf.format(rec.getDate()));
            // Prefers the catalog lead artist and song names and falls back to the Zenon record
            // when they are absent or empty.
            artistView.setText((rec.getMcr() != null && rec.getMcr().getLeadArtist() != null && !rec.getMcr().getLeadArtist().getArtistName().isEmpty()) ? rec.getMcr().getLeadArtist().getArtistName() : rec.getZenon().getArtistName());
            songView.setText((rec.getMcr() != null && rec.getMcr() != null && rec.getMcr().getSongName() != null && !rec.getMcr().getSongName().isEmpty()) ? rec.getMcr().getSongName() : rec.getZenon().getSongName());

            // A preview is offered only when the catalog entry has an encoded song file name.
            if (rec.getMcr() != null && rec.getMcr().getEncodedSongFilename() != null && !rec.getMcr().getEncodedSongFilename().isEmpty()) {
                previewButton.setVisibility(View.VISIBLE);
            } else {
                previewButton.setVisibility(View.GONE);
            }

            // The listener is set again on each bind so that it captures this record. The position
            // is read at tap time, so later moves are reflected.
            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onPassouPlay(rec, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Four podcast tiles. The list given to bindPodcasts is captured by the tile listeners, and
     * tile n shows element n - 1.
     */
    public class PodcastViewHolder extends RecyclerView.ViewHolder {
        private ImageButton firstPodcastButton;
        private ImageButton secondPodcastButton;
        private ImageButton thirdPodcastButton;
        private ImageButton fourthPodcastButton;

        public PodcastViewHolder(@NonNull View itemView) {
            super(itemView);

            firstPodcastButton = itemView.findViewById(R.id.podcastImageButton1);
            secondPodcastButton = itemView.findViewById(R.id.podcastImageButton2);
            thirdPodcastButton = itemView.findViewById(R.id.podcastImageButton3);
            fourthPodcastButton = itemView.findViewById(R.id.podcastImageButton4);
        }

        public void bindPodcasts(List<PodcastAndEpisode> podcasts) {
            // A null list clears all four images, but it leaves any earlier click listeners in
            // place.
            if (podcasts == null) {
                firstPodcastButton.setImageBitmap(null);
                secondPodcastButton.setImageBitmap(null);
                thirdPodcastButton.setImageBitmap(null);
                fourthPodcastButton.setImageBitmap(null);

                return;
            }

            // The nested size checks fill tiles in order. For example, a list of 2 sets only the
            // first two tiles.
            if (podcasts.size() >= 1) {
                if (!podcasts.get(0).episode.getImageUrl().isEmpty()) {
                    // Uses the square variant of the episode image by lower-casing the path and
                    // inserting "-square" before the extension, so "/p/Show.JPG" becomes
                    // "/p/show-square.jpg". An empty path skips the load.
                    Picasso.get().load("https://radio.example" + podcasts.get(0).episode.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png")).into(firstPodcastButton);
                }

                firstPodcastButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPodcastClick(podcasts.get(0));
                        }
                    }
                });

                // Each further tile is reached only when the list holds at least that many
                // podcasts.
                if (podcasts.size() >= 2) {
                    if (!podcasts.get(1).episode.getImageUrl().isEmpty()) {
                        Picasso.get().load("https://radio.example" + podcasts.get(1).episode.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png")).into(secondPodcastButton);
                    }

                    secondPodcastButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPodcastClick(podcasts.get(1));
                            }
                        }
                    });

                    if (podcasts.size() >= 3) {
                        if (!podcasts.get(2).episode.getImageUrl().isEmpty()) {
                            Picasso.get().load("https://radio.example" + podcasts.get(2).episode.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png")).into(thirdPodcastButton);
                        }

                        thirdPodcastButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onPodcastClick(podcasts.get(2));
                                }
                            }
                        });

                        if (podcasts.size() >= 4) {
                            if (!podcasts.get(3).episode.getImageUrl().isEmpty()) {
                                Picasso.get().load("https://radio.example" + podcasts.get(3).episode.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png")).into(fourthPodcastButton);
                            }

                            fourthPodcastButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onPodcastClick(podcasts.get(3));
                                    }
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    /**
     * Two video tiles, each with a thumbnail and a title, filled from the list in order.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageButton firstVideoButton;
        private ImageButton secondVideoButton;
        private TextView firstVideoTitle;
        private TextView secondVideoTitle;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            firstVideoButton = itemView.findViewById(R.id.videoImageButton1);
            secondVideoButton = itemView.findViewById(R.id.videoImageButton2);

            firstVideoTitle = itemView.findViewById(R.id.videosTextView1);
            secondVideoTitle = itemView.findViewById(R.id.videosTextView2);
        }

        public void bindVideos(List<VideoEntry> videos) {

            // A null list clears both thumbnails and titles.
            if (videos == null) {
                firstVideoButton.setImageBitmap(null);
                secondVideoButton.setImageBitmap(null);

                firstVideoTitle.setText("");
                secondVideoTitle.setText("");

                return;
            }

            // The first tile needs at least one entry. Its thumbnail path is appended to the site
            // root and skipped when empty.
            if (videos.size() >= 1) {
                if (!videos.get(0).getImageUrl().isEmpty()) {
                    Picasso.get().load("https://radio.example" + videos.get(0).getImageUrl()).into(firstVideoButton);
                }
                firstVideoTitle.setText(videos.get(0).getTitle());

                firstVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVideoClick(videos.get(0));
                        }
                    }
                });

                // The second tile is filled only when there are at least two entries. Otherwise it
                // keeps what it showed before.
                if (videos.size() >= 2){
                    if (!videos.get(1).getImageUrl().isEmpty()) {
                        Picasso.get().load("https://radio.example" + videos.get(1).getImageUrl()).into(secondVideoButton);
                    }
                    secondVideoTitle.setText(videos.get(1).getTitle());

                    secondVideoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onVideoClick(videos.get(1));
                            }
                        }
                    });
                }
            }

        }
    }
}
