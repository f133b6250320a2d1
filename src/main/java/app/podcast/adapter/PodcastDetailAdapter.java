/*
 * Drives a RecyclerView of a podcast's episodes, where row 0 inflates a separate header layout
 * that also holds the podcast image and an expandable description. setDetail sorts and submits the
 * episode list. The caller then moves the highlight with setPlayingPosition, switches play/pause
 * icons with setPlayerState and streams playback times with setProgress. Those methods post
 * partial-update payloads (Integer codes 0, 1, 3, 4 or a millisecond Pair), which the payload
 * onBindViewHolder applies without a full rebind, while bind redraws a whole row from the shared
 * fields playingPosition, playerState, expanded and detail. Before it moves on, setPlayingPosition
 * writes the last pending progress back into the previous episode's extra info.
 */
package app.podcast.adapter;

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

import app.data.PodcastEpisodeItem;
import app.data.PodcastAndEpisodes;
import com.squareup.picasso.Picasso;

import app.radio.player.PlayerState;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PodcastDetailAdapter extends ListAdapter<PodcastEpisodeItem, PodcastDetailAdapter.EpisodeViewHolder> {

    /**
     * Header data read by bind for the image and description; null until setDetail is called, and
     * bind checks for that.
     */
    public PodcastAndEpisodes detail;

    /**
     * Whether the description is shown; shared by all rows, flipped by the description button and
     * reapplied on each full bind.
     */
    public boolean expanded = false;

    /**
     * Adapter position of the episode being played, -1 when none; codes 0 and 1 and progress Pairs
     * are sent to this row.
     */
    public int playingPosition = -1;
    /**
     * Last state from setPlayerState; buffering, starting and playing count as active and give the
     * playing row a pause icon on a full bind.
     */
    public PlayerState playerState = PlayerState.NoPlayer;

    /**
     * Latest progress pushed through setProgress, held until the playing position changes so it
     * can be written back into the episode data.
     */
    public Pair<Integer, Integer> pendingProgress;

    /**
     * Receives play-button taps; when null, taps do nothing.
     */
    public OnEpisodeClickListener listener;

    public PodcastDetailAdapter(OnEpisodeClickListener listener) {

        // submitList compares old and new lists with the episode item's diff callback.
        super(PodcastEpisodeItem.DIFF_CALLBACK);

        this.listener = listener;

    }

    public PodcastAndEpisodes getDetail(){

        return detail;

    }

    /**
     * Notifies both row 0 and the playing row with code 3 (active, pause icon) or 4 (otherwise,
     * play icon); the payload handler changes the icon only on the row equal to playingPosition,
     * so the row 0 notice has an effect only when episode 0 is playing.
     */
    public void setPlayerState(PlayerState state){

        playerState = state;

        if(state==PlayerState.PlayerBufferingFile||state==PlayerState.PlayerPlayingFile||state==PlayerState.PlayerStartingFile){

            notifyItemChanged(0, 3);
            notifyItemChanged(playingPosition, 3);

        } else{

            notifyItemChanged(0, 4);
            notifyItemChanged(playingPosition, 4);

        }

    }

    /**
     * Keeps the detail for header binding and submits its episode list; detail must not be null
     * here.
     */
    public void setDetail(PodcastAndEpisodes detail) {

        this.detail = detail;

        setEpisodes(detail.episodes);
    }

    /**
     * Sorts the list in place by the items' natural order, so when called from setDetail the list
     * held by detail.episodes is reordered too and adapter positions match its indexes. A null
     * list is submitted unsorted, which clears the rows.
     */
    public void setEpisodes(List<PodcastEpisodeItem> list){

        if(list!=null)
        Collections.sort(list);

        submitList(list);

    }

    public void setListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Flushes pendingProgress into the episode that was playing, then, if the position actually
     * changes, sends code 0 to the old row to restore its normal look and code 1 to the new row to
     * highlight it. Example: moving from 2 to 5 saves the last progress into episode 2, then
     * notifies row 2 with 0 and row 5 with 1.
     */
    public void setPlayingPosition(int playingPosition) {

        // Store the last reported progress into the episode that was playing
        if(this.playingPosition>=0 && pendingProgress!=null){

            if(this.detail!=null){

                if(this.detail.episodes!=null){

                    // Indexes detail.episodes with an adapter position, which assumes that list is
                    // the one submitted, in the same order.
                    // An episode without extra info has nowhere to keep it.
                    if(this.detail.episodes.get(this.playingPosition).extraInfo!=null) {
                        this.detail.episodes.get(this.playingPosition).extraInfo.setCurrentPosition(pendingProgress.first);
                        this.detail.episodes.get(this.playingPosition).extraInfo.setDuration(pendingProgress.second);
                    }

                    // Cleared even when the episode had no extra info, so this progress is not
                    // written into a later episode.
                    pendingProgress = null;

                }


            }

        }

        // Repeating the current position still flushes the progress above but sends no row
        // updates.
        if (playingPosition == this.playingPosition) {
            return;
        }

        if(this.playingPosition!=-1)
            notifyItemChanged(this.playingPosition, 0);

        this.playingPosition = playingPosition;

        notifyItemChanged(this.playingPosition, 1);
    }

    @Override
    public int getItemViewType(int position) {

        // Row 0 gets view type 0 (header layout), every other row type 1.
        if(position==0) return 0;
        else return 1;

    }

    @Override
    public void onBindViewHolder(@NonNull PodcastDetailAdapter.EpisodeViewHolder holder, int position) {

        // A null item skips binding, leaving the recycled views as they were.
        PodcastEpisodeItem episode = getItem(position);

        if (episode != null)
            holder.bind(episode, position);

    }

    /**
     * When several updates are merged for one row, each is applied in the order it was sent.
     */
    @Override
    public void onBindViewHolder(@NonNull PodcastDetailAdapter.EpisodeViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A Pair updates the times and seek bar, an Integer applies a highlight or icon code, and
        // an empty list falls through to a full bind.
        if (payloads.size() > 1) {
            for (Object payload : payloads)
                onBindViewHolder(holder, position, Collections.singletonList(payload));
        } else if (!payloads.isEmpty()) {

            if (payloads.get(0) instanceof Pair) {

                Pair<Integer, Integer> progress = (Pair<Integer, Integer>) payloads.get(0);

                // Milliseconds are split into hours, minutes and seconds; e.g. 3725000 ms gives
                // 3725 s, 1 h, 2 min, 5 s, shown as 01:02:05, while 185000 ms has no hours and
                // shows as 03:05. The total gets a " | " prefix.
                int elapsedTimeSeconds = progress.first / 1000;
                int elapsedHours = elapsedTimeSeconds / 3600;
                int elapsedMinutes = (elapsedTimeSeconds % 3600) / 60;
                int elapsedSeconds = elapsedTimeSeconds % 60;

                int totalTimeSeconds = progress.second / 1000;
                int totalHours = totalTimeSeconds / 3600;
                int totalMinutes = (totalTimeSeconds % 3600) / 60;
                int totalSeconds = totalTimeSeconds % 60;

                String elapsedtime ;

                if(elapsedHours!=0) {

                    elapsedtime = String.format("%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds);

                } else{

                    elapsedtime = String.format("%02d:%02d", elapsedMinutes, elapsedSeconds);

                }

                String totaltime ;

                if(totalHours!=0) {

                    totaltime = String.format(" | %02d:%02d:%02d", totalHours, totalMinutes, totalSeconds);

                } else{

                    totaltime = String.format(" | %02d:%02d", totalMinutes, totalSeconds);

                }

                // Row 0 takes progress only when it is the playing episode; any other row applies
                // it.
                if(playingPosition==0||position!=0) {
                    holder.getSeekBar().setMax(progress.second);

                    holder.getSeekBar().setProgress(progress.first);

                    holder.getCurrentTimeView().setText(elapsedtime);
                    holder.getDurationView().setText(totaltime);
                }

            } else if(payloads.get(0) instanceof Integer){

                switch(((Integer) payloads.get(0))){

                    // Code 0, row stops being the playing one: restores the large play icon, the
                    // alternating stripe (even positions tinted, odd transparent) and black text,
                    // as bind does for a non-playing row.
                    case 0:

                        Picasso.get().load(R.drawable.btn_play_podcast).into(holder.getPlayButton());

                        if(position%2==0){

                            holder.getBackgroundLayout().setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.smooth_black_2_percent_opaque));

                        } else{

                            holder.getBackgroundLayout().setBackgroundColor(holder.itemView.getContext().getResources().getColor(android.R.color.transparent));

                        }

                        holder.getDurationView().setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                        holder.getDateView().setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                        holder.getTitleView().setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));

                        // this is the previous playing

                        break;

                    // Code 1, row becomes the playing one: black background, white text and the
                    // small pause icon.
                    case 1:


                        holder.getBackgroundLayout().setBackgroundColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));


                        // this is the now playing

                        Picasso.get().load(R.drawable.btn_pause_podcast_small).into(holder.getPlayButton());

                        holder.getDurationView().setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
                        holder.getDateView().setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));
                        holder.getTitleView().setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.white));


                        break;

                    // Codes 3 and 4 swap only the icon, and only on the playing row.
                    case 3:

                        // playing or later the same or other is going to play, either way it's pause

                        if(playingPosition == position) {

                            Picasso.get().load(R.drawable.btn_pause_podcast_small).into(holder.getPlayButton());

                        }

                        break;

                    case 4:

                        if(playingPosition == position) {

                            Picasso.get().load(R.drawable.btn_play_podcast_small).into(holder.getPlayButton());

                        }

                        break;

                }

            }

        } else {
            // Doing a full bind because the payload is empty
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Both view types use EpisodeViewHolder; bind null-checks imageView, descriptionView and
     * showDescriptionButton, which findViewById leaves null when a layout lacks them.
     */
    @NonNull
    @Override
    public PodcastDetailAdapter.EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;

        if(viewType==0){

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.podcast_detail_first_item, parent, false);

            EpisodeViewHolder holder = new EpisodeViewHolder(itemView);


            return holder;

        } else{

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.podcast_detail_list_item, parent, false);

            EpisodeViewHolder holder = new EpisodeViewHolder(itemView);

            return holder;

        }

    }

    /**
     * Holds one row's views; as an inner class it reads the adapter's playingPosition,
     * playerState, expanded, detail and listener directly.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public TextView currentTimeView;
        public TextView durationView;
        public TextView dateView;
        public TextView titleView;

        public ImageButton playButton;
        public ImageButton showDescriptionButton;

        public ImageView imageView;

        public TextView descriptionView;
        public SeekBar seekBar;

        public LinearLayout backgroundLayout;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);

            currentTimeView = (TextView)itemView.findViewById(R.id.podcastEpisodeCurrentTimeTextView);
            durationView = (TextView)itemView.findViewById(R.id.podcastEpisodeDurationTextView);
            dateView = (TextView)itemView.findViewById(R.id.podcastEpisodeDateTextView);
            titleView = (TextView)itemView.findViewById(R.id.podcastEpisodeTitleTextView);

            imageView = (ImageView)itemView.findViewById(R.id.podcastDetailImageView);

            showDescriptionButton = (ImageButton)itemView.findViewById(R.id.podcastDetailShowDescriptionImageButton);

            descriptionView = (TextView)itemView.findViewById(R.id.podcastDetailDescriptionTextView);
            seekBar = (SeekBar)itemView.findViewById(R.id.podcastEpisodeSeekBar);

            backgroundLayout = (LinearLayout)itemView.findViewById(R.id.podcastEpisodeBGlinearLayout);

            playButton = (ImageButton)itemView.findViewById(R.id.podcastEpisodePlayImageButton);

        }

        public ImageButton getPlayButton() {
            return playButton;
        }

        public LinearLayout getBackgroundLayout() {
            return backgroundLayout;
        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageButton getShowDescriptionButton() {
            return showDescriptionButton;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public SeekBar getSeekBar() {
            return seekBar;
        }

        public TextView getCurrentTimeView() {
            return currentTimeView;
        }

        public TextView getDurationView() {
            return durationView;
        }

        /**
         * Full redraw of a row: highlight and icon from playingPosition and playerState, times and
         * seek bar from the episode's saved extra info, title and date, then the header image and
         * description, then click handlers. Both branches set background, text colours and icon
         * because holders are recycled across positions.
         */
        public void bind(final PodcastEpisodeItem episode, final int position){

            if(playingPosition==position) {

                backgroundLayout.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.black));
                durationView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
                dateView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));
                titleView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.white));

                if(playerState==PlayerState.PlayerBufferingFile||playerState==PlayerState.PlayerPlayingFile||playerState==PlayerState.PlayerStartingFile) {

                    Picasso.get().load(R.drawable.btn_pause_podcast_small).into(playButton);
                }

                else
                    Picasso.get().load(R.drawable.btn_play_podcast_small).into(playButton);

            } else{

                if (position % 2 == 0) {

                    backgroundLayout.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.smooth_black_2_percent_opaque));

                } else {

                    backgroundLayout.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));

                }

                durationView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));
                dateView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));
                titleView.setTextColor(itemView.getContext().getResources().getColor(android.R.color.black));

                Picasso.get().load(R.drawable.btn_play_podcast).into(playButton);

            }

            Pair<Integer, Integer> progress = null;

            if(episode.extraInfo!=null){

                // Zero or negative saved values are clamped to 0, so an unplayed episode shows
                // 00:00.
                progress = new Pair<>(episode.extraInfo.getCurrentPosition() > 0 ? episode.extraInfo.getCurrentPosition() : 0, episode.extraInfo.getDuration() > 0 ? episode.extraInfo.getDuration() : 0);

            }

            if(progress!=null) {
                int elapsedTimeSeconds = progress.first / 1000;
                int elapsedHours = elapsedTimeSeconds / 3600;
                int elapsedMinutes = (elapsedTimeSeconds % 3600) / 60;
                int elapsedSeconds = elapsedTimeSeconds % 60;

                int totalTimeSeconds = progress.second / 1000;
                int totalHours = totalTimeSeconds / 3600;
                int totalMinutes = (totalTimeSeconds % 3600) / 60;
                int totalSeconds = totalTimeSeconds % 60;

                String elapsedtime ;

                if(elapsedHours!=0) {

                    elapsedtime = String.format("%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds);

                } else{

                    elapsedtime = String.format("%02d:%02d", elapsedMinutes, elapsedSeconds);

                }

                String totaltime ;

                if(totalHours!=0) {

                    totaltime = String.format(" | %02d:%02d:%02d", totalHours, totalMinutes, totalSeconds);

                } else{

                    totaltime = String.format(" | %02d:%02d", totalMinutes, totalSeconds);

                }

                currentTimeView.setText(elapsedtime);
                // A zero total blanks the duration text instead of showing " | 00:00".
                if(totaltime.equalsIgnoreCase(" | 00:00"))
                    durationView.setText("");
                else
                    durationView.setText(totaltime);
                seekBar.setMax(progress.second);
                seekBar.setProgress(progress.first);

            }


            titleView.setText(episode.episode.getTitle());
            // Month names come from the Portuguese locale, in the form day, full month name, year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("pt", "PT"));

            // The first four characters are the two-digit day, a space and the month's first
            // letter, so the upper-casing below changes only that letter.
            String properdate = dateFormat.format(episode.episode.getDate());

            // Capitalize the first letter of the month name
            properdate = properdate.substring(0,4).toUpperCase()+ properdate.substring(4, properdate.length());

            dateView.setText(properdate);

            if (detail != null) {
                if (detail.podcast != null) {

                    if (detail.podcast.getImageUrl() != null) {

                        if (imageView != null) {

                            // The stored image path is lower-cased and its .jpg or .png suffix
                            // rewritten to a -square variant before loading into the header image.
                            Picasso.get()
                                    .load("https://images.example" + detail.podcast.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png"))
                                    .into(imageView);

                        }

                    }
                }
            }

            // Without podcast text the description button is hidden and the text cleared, so a
            // recycled header keeps no earlier podcast's description.
            if (detail != null && detail.podcast != null && detail.podcast.getText() != null && descriptionView != null) {

                descriptionView.setText(HtmlCompat.fromHtml(detail.podcast.getText(), 0));

                showDescriptionButton.setVisibility(View.VISIBLE);

                if (expanded) {

                    Picasso.get().load(R.drawable.icon_info_close).into(showDescriptionButton);

                    descriptionView.setVisibility(View.VISIBLE);

                } else {

                    Picasso.get().load(R.drawable.icon_info).into(showDescriptionButton);

                    descriptionView.setVisibility(View.GONE);

                }

            } else{

                if(descriptionView!=null && showDescriptionButton!=null){

                    showDescriptionButton.setVisibility(View.GONE);

                    descriptionView.setText("");

                }


            }

            // The seek bar only displays progress; touches are consumed
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;

                }
            });

            if (showDescriptionButton != null) {

                // Flips the shared expanded flag, so the choice survives a later full rebind of
                // the header.
                showDescriptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (expanded) {

                            expanded = false;

                            Picasso.get().load(R.drawable.icon_info).into(showDescriptionButton);

                            descriptionView.setVisibility(View.GONE);

                        } else {

                            expanded = true;

                            Picasso.get().load(R.drawable.icon_info_close).into(showDescriptionButton);

                            descriptionView.setVisibility(View.VISIBLE);

                        }

                    }
                });

            }

            // Reports the episode, the current playingPosition and this holder's adapter position
            // at tap time.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null){

                        listener.onEpisodeClick(episode, playingPosition, getAdapterPosition());

                    }

                }
            });

        }

    }

    public interface OnEpisodeClickListener {

        void onEpisodeClick(PodcastEpisodeItem episode, int playingPosition, int clickedPosition);

    }

    /**
     * Stores the progress (current, total, in ms) for setPlayingPosition to save later and sends
     * it as a Pair payload to the playing row, where only the times and seek bar change.
     */
    public void setProgress(Pair<Integer, Integer> progress) {
        this.pendingProgress = progress;
        notifyItemChanged(playingPosition, progress);
    }
}
