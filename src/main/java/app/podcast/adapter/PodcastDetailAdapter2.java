/*
 * Drives a RecyclerView of podcast episodes. Row 0 uses a larger player-header layout (cover,
 * titles, transport buttons, seek bar) but is still bound to the first episode like every other
 * row. The owner pushes state in through setPodcast/setEpisodes, setSelectedPosition,
 * setPlayerState and setSeekPosition. These store fields shared by all view holders and send
 * partial-update payloads (a position/duration Pair or an Integer code) so rows are patched
 * without a full rebind. Clicks and drags are not acted on here; they go back out through
 * PlaybackListener, and later state pushes redraw the rows.
 */
package app.podcast.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;
import com.squareup.picasso.Picasso;

import app.data.PodcastAndEpisodes;
import app.data.PodcastEpisodeItem;
import app.radio.player.PlayerState;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Diffing of submitted lists is delegated to PodcastEpisodeItem.DIFF_CALLBACK. Adapter positions
 * are indexes into the sorted episode list, so playingIndex doubles as a row position.
 */
public class PodcastDetailAdapter2 extends ListAdapter<PodcastEpisodeItem, PodcastDetailAdapter2.EpisodeViewHolder>{

    /**
     * One holder type serves both layouts. Header views that the plain list-item layout lacks come
     * back null from findViewById, which is why the top* fields are null-checked before use.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView topCoverImage;
        public TextView topDateText, topPodcastNameText, topTitleText, episodeDateText, episodeTitleText, episodeDurationText, episodeCurrentTimeText, descriptionText, topCurrentTimeText, topDurationText;
        public ImageButton topBackButton, topBack10Button, topPlayButton, topForward10Button, topForwardButton, descriptionToggleButton, episodePlayButton;
        public SeekBar topTimeSeekBar, episodeSeekBar;
        public LinearLayout episodeBackground;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);

            topCoverImage=itemView.findViewById(R.id.topItemCapaImageView);
            topDateText=itemView.findViewById(R.id.topItemDateTextView);
            topPodcastNameText=itemView.findViewById(R.id.topItemPodcastNameTextView);
            topTitleText=itemView.findViewById(R.id.topItemTitleTextView);
            topBackButton=itemView.findViewById(R.id.topItemBackImageButton);
            topBack10Button=itemView.findViewById(R.id.topItemBackTenImageButton);
            topPlayButton=itemView.findViewById(R.id.topItemPlayImageButton);
            topForward10Button=itemView.findViewById(R.id.topItemForwardTenImageButton);
            topForwardButton=itemView.findViewById(R.id.topItemForwardImageButton);
            topTimeSeekBar=itemView.findViewById(R.id.topItemTimeSeekBar);
            topCurrentTimeText=itemView.findViewById(R.id.topItemCurrentTimeTextView);
            topDurationText=itemView.findViewById(R.id.topItemDurationTextView);
            episodeCurrentTimeText=itemView.findViewById(R.id.podcastEpisodeCurrentTimeTextView);
            episodeDurationText=itemView.findViewById(R.id.podcastEpisodeDurationTextView);
            episodeDateText=itemView.findViewById(R.id.podcastEpisodeDateTextView);
            episodeTitleText=itemView.findViewById(R.id.podcastEpisodeTitleTextView);
            descriptionToggleButton=itemView.findViewById(R.id.podcastDetailShowDescriptionImageButton);
            descriptionText=itemView.findViewById(R.id.podcastDetailDescriptionTextView);
            episodeSeekBar=itemView.findViewById(R.id.podcastEpisodeSeekBar);
            episodeBackground=itemView.findViewById(R.id.podcastEpisodeBGlinearLayout);
            episodePlayButton=itemView.findViewById(R.id.podcastEpisodePlayImageButton);
        }

        /**
         * Full bind: applies selection styling, header text, time labels and progress, the
         * formatted date, the cover and the description, then re-attaches every click listener.
         * The listeners capture this item and read the adapter fields at click time, not at bind
         * time.
         */
        public void bindEpisode(PodcastEpisodeItem item, int position) {

            // The selected row is inverted to a black background with white text. Its small button
            // shows pause only while the player is buffering, starting or playing.
            if(playingIndex==position)
            {
                episodeBackground.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.black));
                episodeDurationText.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
                episodeDateText.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
                episodeTitleText.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
                if(playerState==PlayerState.PlayerBufferingFile||playerState==PlayerState.PlayerPlayingFile||playerState==PlayerState.PlayerStartingFile)
                    Picasso.get().load(R.drawable.btn_pause_podcast_small).into(episodePlayButton);

                else
                    Picasso.get().load(R.drawable.btn_play_podcast_small).into(episodePlayButton);
            }
            else
            {
                // Unselected rows alternate by position: even rows get the faint tint and odd rows
                // stay transparent, so row 0, 2, 4… are shaded.
                if (position % 2 == 0)
                    episodeBackground.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.smooth_black_2_percent_opaque));
                else
                    episodeBackground.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));

                episodeDurationText.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));
                episodeDateText.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));
                episodeTitleText.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));
                Picasso.get().load(R.drawable.btn_play_podcast).into(episodePlayButton);
            }

            // Header text is filled only on row 0 and only when its header views exist. If no
            // valid episode is selected, the three strings stay empty and the header is blanked.
            if(position==0&&podcast!=null&&topDateText!=null&&topPodcastNameText!=null&&topTitleText!=null)
            {

                String podcastName="", title="", date="";
                if(playingIndex>=0&& playingIndex<podcast.episodes.size())
                {
                    PodcastEpisodeItem episode=podcast.episodes.get(playingIndex);
                    podcastName=podcast.podcast.getPodcastName();
                    title=episode.episode.getTitle();
                    date=episode.episode.getDate().toString();
                }
                topDateText.setText(date);
                topPodcastNameText.setText(podcastName);
                topTitleText.setText(title);

                // The big header button follows the same three playing states as the small row
                // button.
                if(playerState==PlayerState.PlayerBufferingFile||playerState==PlayerState.PlayerPlayingFile||playerState==PlayerState.PlayerStartingFile)
                    Picasso.get().load(R.drawable.btn_pause_big_podcast).into(topPlayButton);

                else
                    Picasso.get().load(R.drawable.btn_play_big_podcast).into(topPlayButton);
            }

            Pair<Integer, Integer> policiesPosition;
            if(item.extraInfo!=null)
            {
                // Negative position or duration is clamped to 0. Both are treated as milliseconds:
                // 3725000 becomes 3725 s, giving hour 1, mins 2, secs 5 and "01:02:05"; a duration
                // of 90000 becomes 90 s, giving " | 01:30".
                policiesPosition = new Pair<>(item.extraInfo.getCurrentPosition() > 0 ? item.extraInfo.getCurrentPosition() : 0, item.extraInfo.getDuration() > 0 ? item.extraInfo.getDuration() : 0);
                int seconds = policiesPosition.first / 1000;
                int hour = seconds / 3600;
                int mins = seconds % 3600 / 60;
                int secs = seconds % 60;
                seconds = policiesPosition.second / 1000;
                int totalHour = seconds / 3600;
                int totalMins = seconds % 3600 / 60;
                int totalSecs = seconds % 60;

                String timerMessage, totalTimerMessage;

                // The hour field is shown only when non-zero, so short episodes read mm:ss.
                if (hour != 0)
                    timerMessage = String.format("%02d:%02d:%02d", hour, mins, secs);

                else
                    timerMessage = String.format("%02d:%02d", mins, secs);

                if (totalHour != 0)
                    totalTimerMessage = String.format(" | %02d:%02d:%02d", totalHour, totalMins, totalSecs);

                else
                    totalTimerMessage = String.format(" | %02d:%02d", totalMins, totalSecs);

                episodeCurrentTimeText.setText(timerMessage);
                // A zero duration formats as " | 00:00". It is shown as an empty label so an
                // unknown length displays nothing.
                if(totalTimerMessage.equalsIgnoreCase(" | 00:00"))
                    episodeDurationText.setText("");

                else
                    episodeDurationText.setText(totalTimerMessage);

                // Row 0 mirrors its own episode's progress into the header bar and labels, using
                // the same millisecond range as the row bar.
                if(position==0&&podcast!=null&&topCurrentTimeText!=null&&topDurationText!=null&&topTimeSeekBar!=null)
                {
                    topCurrentTimeText.setText(timerMessage);
                    if(totalTimerMessage.equalsIgnoreCase(" | 00:00"))
                        topDurationText.setText("");

                    else
                        topDurationText.setText(totalTimerMessage);

                    topTimeSeekBar.setMax(policiesPosition.second);
                    topTimeSeekBar.setProgress(policiesPosition.first);
                }

                episodeSeekBar.setMax(policiesPosition.second);
                episodeSeekBar.setProgress(policiesPosition.first);
            }

            episodeTitleText.setText(item.episode.getTitle());
            // The date is formatted in Portuguese as "dd MMMM yyyy". The pattern always yields at
            // least four characters, so the substring calls below stay in range.
            SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", new Locale("pt", "PT"));
            String date=format.format(item.episode.getDate());
            // Upper-casing the first four characters touches the two day digits, the space and the
            // month's first letter, so only the month name gains a capital.
            episodeDateText.setText(date.substring(0,4).toUpperCase()+date.substring(4,date.length()));

            // The cover URL is a fixed host plus the image path, lowercased, with "-square"
            // inserted before the extension. For example, "/img/Show.JPG" becomes
            // "/img/show-square.jpg", because lowercasing happens before the replace.
            if(podcast!=null&&podcast.podcast!=null&&podcast.podcast.getImageUrl()!=null&&topCoverImage!=null)
                Picasso.get().load("https://media.example"+podcast.podcast.getImageUrl().toLowerCase().replace(".jpg","-square.jpg").replace(".png","-square.png")).into(topCoverImage);

            // The description is parsed as HTML in legacy mode. Its visibility follows the shared
            // expanded flag, so the open or closed state survives rebinds of row 0.
            if(podcast!=null&&podcast.podcast!=null&&podcast.podcast.getText()!=null&&descriptionText!=null)
            {
                descriptionText.setText(HtmlCompat.fromHtml(podcast.podcast.getText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                if(expanded)
                    descriptionText.setVisibility(View.VISIBLE);
                else
                    descriptionText.setVisibility(View.GONE);
            }
            else
            {
                if(descriptionText!=null)
                    descriptionText.setText("");
            }

            if(topBackButton!=null)
            {
                // Previous-episode click. It requires something before the playing one
                // (playingIndex > 0). The shared list is sorted in place before indexing so the
                // index matches the order setEpisodes submitted. The listener gets the chosen item
                // plus the old and new index.
                topBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null&&playingIndex>0)
                        {
                            List<PodcastEpisodeItem> episodes=podcast.episodes;
                            Collections.sort(episodes);
                            listener.onEpisodeChange(episodes.get(playingIndex-1), playingIndex, playingIndex-1);
                        }
                    }
                });
            }

            if(topForwardButton!=null)
            {
                topForwardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forward is allowed only while a next index exists; with playingIndex 4
                        // in a list of 5 the click does nothing.
                        if(listener!=null&&playingIndex+1<podcast.episodes.size())
                        {
                            List<PodcastEpisodeItem> episodes=podcast.episodes;
                            Collections.sort(episodes);
                            listener.onEpisodeChange(episodes.get(playingIndex+1), playingIndex, playingIndex+1);
                        }
                    }
                });
            }

            if(topBack10Button!=null)
            {
                // Ten-second skip back: 10000 ms is subtracted from the header bar's current
                // progress and handed to the listener. The click itself does not move the bar.
                topBack10Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null&&topTimeSeekBar!=null)
                            listener.onSeek(topTimeSeekBar.getProgress()-10000);
                    }
                });
            }

            if(topForward10Button!=null)
            {
                topForward10Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ten-second skip forward, computed the same way from the header bar's
                        // current progress.
                        if(listener!=null&&topTimeSeekBar!=null)
                            listener.onSeek(topTimeSeekBar.getProgress()+10000);
                    }
                });
            }

            if(topPlayButton!=null)
            {
                topPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null)
                            listener.onPlayPause();
                    }
                });
            }

            if(topTimeSeekBar!=null)
            {
                // Only user drags are forwarded. setProgress calls made by the binds report
                // fromUser false, so they do not echo back as seek requests.
                topTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(fromUser&&listener!=null)
                            listener.onSeek(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

            // the list item's seek bar only shows progress, touches are swallowed
            episodeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch event, so the bar never changes from a
                    // gesture.
                    return true;
                }
            });

            if(descriptionToggleButton!=null)
            {
                descriptionToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the adapter-wide expanded flag and updates this holder's view
                        // directly. Later binds of row 0 read the flag to restore the same state.
                        if(expanded)
                        {
                            expanded=false;
                            descriptionText.setVisibility(View.GONE);
                        }
                        else
                        {
                            expanded=true;
                            descriptionText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // Sends the captured item with the current playingIndex as the previous index and the
            // holder's position at click time as the new one.
            episodePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                        listener.onEpisodeChange(item, playingIndex, getAdapterPosition());
                }
            });
        }
    }

    /**
     * -1 means no episode is selected. setSelectedPosition uses -1 to skip deselecting a previous
     * row.
     */
    public int playingIndex=-1;
    /**
     * Last position/duration pair pushed by setSeekPosition, in milliseconds. It is kept until
     * setSelectedPosition copies it onto the outgoing episode and clears it.
     */
    public Pair<Integer, Integer> seekPosition;
    /**
     * Shared open or closed state of the podcast description shown in the header.
     */
    public boolean expanded=false;
    public PlayerState playerState=PlayerState.NoPlayer;
    /**
     * Source for header text, cover and description, and the list the header buttons index into.
     */
    public PodcastAndEpisodes podcast;
    public PlaybackListener listener;

    public PodcastDetailAdapter2(PlaybackListener listener) {
        super(PodcastEpisodeItem.DIFF_CALLBACK);
        this.listener=listener;
    }

    /**
     * Sends the pair as a payload to row 0 (the header) and to the playing row. When playingIndex
     * is 0, both notifications target the same row and may arrive merged, which the multi-payload
     * loop in onBindViewHolder handles.
     */
    public void setSeekPosition(Pair<Integer, Integer> position)
    {
        this.seekPosition=position;
        notifyItemChanged(0, seekPosition);
        notifyItemChanged(playingIndex, seekPosition);
    }

    public PodcastAndEpisodes getPodcast() {
        return podcast;
    }

    /**
     * The state is stored for later full binds, and payload 3 (playing) or 4 (not playing) is sent
     * to the header and the playing row so only their icons change.
     */
    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
        if(playerState==PlayerState.PlayerBufferingFile||playerState==PlayerState.PlayerPlayingFile||playerState==PlayerState.PlayerStartingFile)
        {
            notifyItemChanged(0, 3);
            notifyItemChanged(playingIndex, 3);
        }
        else
        {
            notifyItemChanged(0, 4);
            notifyItemChanged(playingIndex, 4);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
        // A null item gets no bind, leaving the holder showing whatever it held before.
        PodcastEpisodeItem item=getItem(position);
        if (item != null)
            holder.bindEpisode(item, position);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base adapter routes the call to the two-argument onBindViewHolder,
        // giving a full bindEpisode.
        if(payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        // Several updates merged before a bind are each applied, in the order they were sent.
        else if(payloads.size() > 1)
        {
            for (Object payload : payloads)
                onBindViewHolder(holder, position, Collections.singletonList(payload));
        }
        else
        {
            if(payloads.get(0) instanceof Pair)
            {
                // Progress payload. The values are formatted exactly like bindEpisode, but without
                // its clamping to zero or its blanking of a zero duration.
                Pair<Integer, Integer> policiesPosition=(Pair<Integer, Integer>)payloads.get(0);
                int seconds = policiesPosition.first / 1000;
                int hour = seconds / 3600;
                int mins = seconds % 3600 / 60;
                int secs = seconds % 60;
                seconds = policiesPosition.second / 1000;
                int totalHour = seconds / 3600;
                int totalMins = seconds % 3600 / 60;
                int totalSecs = seconds % 60;

                String timerMessage, totalTimerMessage;

                if (hour != 0)
                    timerMessage = String.format("%02d:%02d:%02d", hour, mins, secs);

                else
                    timerMessage = String.format("%02d:%02d", mins, secs);

                if (totalHour != 0)
                    totalTimerMessage = String.format(" | %02d:%02d:%02d", totalHour, totalMins, totalSecs);

                else
                    totalTimerMessage = String.format(" | %02d:%02d", totalMins, totalSecs);

                // Only the header layout has a top seek bar, so this branch runs for row 0 alone.
                if(holder.topTimeSeekBar!=null)
                {
                    holder.topTimeSeekBar.setMax(policiesPosition.second);
                    holder.topTimeSeekBar.setProgress(policiesPosition.first);
                    holder.topCurrentTimeText.setText(timerMessage);
                    holder.topDurationText.setText(totalTimerMessage);
                }



                // Row 0 receives every progress pair because it is the header. Its own episode bar
                // is updated only when episode 0 is the one playing, so it never shows another
                // episode's progress. Other rows only get the pair when they are the playing row.
                if(playingIndex ==0||position !=0)
                {
                    holder.episodeSeekBar.setMax(policiesPosition.second);
                    holder.episodeSeekBar.setProgress(policiesPosition.first);
                    holder.episodeCurrentTimeText.setText(timerMessage);
                    holder.episodeDurationText.setText(totalTimerMessage);
                }
            }
            else if(payloads.get(0) instanceof Bitmap)
            {
                // Sets the header cover straight from the bitmap, bypassing Picasso.
                holder.topCoverImage.setImageBitmap((Bitmap)payloads.get(0));
            }

            else if(payloads.get(0) instanceof Integer)
            {
                // 0: item deselected, 1: item selected, 3: playing, 4: not playing
                switch ((int)payloads.get(0))
                {
                    // Deselect: restores the alternating background, black text and the normal
                    // play icon, matching the unselected branch of bindEpisode.
                    case 0:
                        Picasso.get().load(R.drawable.btn_play_podcast).into(holder.episodePlayButton);
                        if (position % 2 == 0)
                            holder.episodeBackground.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.smooth_black_2_percent_opaque));
                        else
                            holder.episodeBackground.setBackgroundColor(holder.itemView.getContext().getResources().getColor(android.R.color.transparent));

                        holder.episodeDurationText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                        holder.episodeDateText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                        holder.episodeTitleText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                        break;
                    // Select: applies the inverted styling and the small pause icon without
                    // consulting playerState.
                    case 1:
                        holder.episodeBackground.setBackgroundColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                        Picasso.get().load(R.drawable.btn_pause_podcast_small).into(holder.episodePlayButton);
                        holder.episodeDurationText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
                        holder.episodeDateText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
                        holder.episodeTitleText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
                        break;
                    case 3:
                        if(holder.topPlayButton!=null)
                        {
                            Picasso.get().load(R.drawable.btn_pause_big_podcast).into(holder.topPlayButton);
                            // Payload 3 also refreshes the header text from the playing episode,
                            // when one is selected. This requires podcast.podcast to be non-null.
                            if(playingIndex>=0&& playingIndex<podcast.episodes.size())
                            {
                                PodcastEpisodeItem item = podcast.episodes.get(playingIndex);
                                String podcastName = podcast.podcast.getPodcastName();
                                String title = item.episode.getTitle();
                                String date = item.episode.getDate().toString();

                                holder.topDateText.setText(date);
                                holder.topPodcastNameText.setText(podcastName);
                                holder.topTitleText.setText(title);
                            }
                        }

                        // The small row icon changes only on the playing row; other rows keep
                        // their play icon.
                        if(playingIndex ==position)
                            Picasso.get().load(R.drawable.btn_pause_podcast_small).into(holder.episodePlayButton);
                        break;
                    // Not playing: the big header button and the playing row's small button both
                    // return to play icons.
                    case 4:
                        if(holder.topPlayButton!=null)
                            Picasso.get().load(R.drawable.btn_play_big_podcast).into(holder.topPlayButton);

                        if(playingIndex ==position)
                            Picasso.get().load(R.drawable.btn_play_podcast_small).into(holder.episodePlayButton);
                        break;
                }
            }
        }
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0 (see getItemViewType) and inflates the
        // player-header layout.
        if(viewType==0)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.podcast_player_first_item, parent,
                    false);
            return new PodcastDetailAdapter2.EpisodeViewHolder(v);
        }

        else
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.podcast_detail_list_item, parent,
                    false);
            return new PodcastDetailAdapter2.EpisodeViewHolder(v);
        }
    }

    /**
     * Stores the podcast before submitting its episodes, because the header binds read this field.
     * The podcast argument must be non-null since its episodes are read here.
     */
    public void setPodcast(PodcastAndEpisodes podcast, int playingIndex) {
        this.podcast = podcast;
        setEpisodes(podcast.episodes, playingIndex);
    }

    /**
     * Sorting in place before submitList keeps positions consistent with the header buttons, which
     * sort the same list again before indexing. A null list is passed through to submitList
     * unsorted.
     */
    public void setEpisodes(List<PodcastEpisodeItem> episodes, int playingIndex) {
        this.playingIndex = playingIndex;
        if (episodes != null)
            Collections.sort(episodes);
        submitList(episodes);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int playingIndex) {
        if(seekPosition!=null)
        {
            // Before the playing index moves, the last pushed position and duration are stored on
            // the outgoing episode so a full rebind of its row shows where it stopped. This
            // requires podcast to be set and this.playingIndex to be a valid index; an episode
            // without extraInfo has nowhere to keep it.
            if(podcast.episodes.get(this.playingIndex).extraInfo!=null)
            {
                podcast.episodes.get(this.playingIndex).extraInfo.setCurrentPosition(seekPosition.first);
                podcast.episodes.get(this.playingIndex).extraInfo.setDuration(seekPosition.second);
            }
            seekPosition=null;
        }
        // The early return comes after the saved position has been stored and cleared, so
        // reselecting the same episode still discards the pending pair.
        int previousPlayingIndex=this.playingIndex;
        if(playingIndex == previousPlayingIndex)
            return;
        this.playingIndex = playingIndex;
        // Without a previous selection there is no row to deselect. Otherwise the old row gets
        // payload 0 and the new one payload 1.
        if(previousPlayingIndex!=-1)
            notifyItemChanged(previousPlayingIndex, 0);
        notifyItemChanged(playingIndex, 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the header layout; every other position uses the list-item layout.
        if(position==0)
            return 0;
        return 1;
    }

    /**
     * Callbacks through which every user action leaves the adapter. onEpisodeChange carries the
     * chosen item with its old and new indexes, and onSeek carries a target position in
     * milliseconds.
     */
    public interface PlaybackListener {
        void onPlayPause();

        void onEpisodeChange(PodcastEpisodeItem item, int previousPlayingIndex, int playingIndex);

        void onSeek(int progress);
    }
}
