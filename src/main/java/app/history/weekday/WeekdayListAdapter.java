package app.history.weekday;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiPassouLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists one day's played records; records stays null until setRecords, and then the list shows no
 * rows.
 */
public class WeekdayListAdapter extends RecyclerView.Adapter {

    public List<ApiPassouLog.ApiPassouLogRecord> records;
    public ItemClickListener clickListener;

    public int songId;
    public Date date;
    public int selectedIndex = -1;

    public class WeekdayViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView songText;
        public TextView artistText;
        public ImageView playImage;
        public LinearLayout rootLayout;

        public WeekdayViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.weekday_time_textview);
            songText = v.findViewById(R.id.weekday_song_textview);
            artistText = v.findViewById(R.id.weekday_artist_textview);
            playImage = v.findViewById(R.id.weekday_play_image);
            rootLayout = v.findViewById(R.id.weekday_list_item_root);
        }

        /**
         * Rebinds a recycled row from scratch, so every view is set on each path, including empty
         * text and cleared selection.
         */
        public void bind(ApiPassouLog.ApiPassouLogRecord record) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            timeText.setText(sdf.format(record.getDate()));

            // Song data wins over the zenon entry; with neither title present the row shows an
            // empty string rather than stale text.
            String songName = "";
            if (record.getSong() != null && record.getSong().getTitle() != null) {
                songName = record.getSong().getTitle();
            } else if (record.getZenon() != null && record.getZenon().getTitle() != null) {
                songName = record.getZenon().getTitle();
            }
            songText.setText(songName);

            String artistName = "";
            if (record.getSong() != null && record.getSong().getArtist() != null && record.getSong().getArtist().getName() != null) {
                artistName = record.getSong().getArtist().getName();
            } else if (record.getZenon() != null && record.getZenon().getArtist() != null) {
                artistName = record.getZenon().getArtist();
            }
            artistText.setText(artistName);

            // The play icon and the click share one test, so only rows with a non-empty audio URL
            // react to taps.
            if (record.getSong() != null && record.getSong().getAudioUrl() != null && !record.getSong().getAudioUrl().equals("")) {
                playImage.setVisibility(View.VISIBLE);

            } else {
                playImage.setVisibility(View.GONE);
            }

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (record.getSong() != null && record.getSong().getAudioUrl() != null && !record.getSong().getAudioUrl().equals("")) {
                        if (clickListener != null) {
                            // Reports the row's current adapter position, not the index it had
                            // when bound.
                            clickListener.onItemClick(j());
                        }
                    }
                }
            });

            // highlight the entry of the requested song at the requested time
            if (record.getSong() != null && songId == record.getSong().getId() && record.getDate().equals(date)) {
                selectedIndex = j();
                rootLayout.setSelected(true);
            } else {
                rootLayout.setSelected(false);
            }
        }
    }

    public WeekdayListAdapter(int songId, Date date) {
        this.songId = songId;
        this.date = date;
    }

    public List<ApiPassouLog.ApiPassouLogRecord> getRecords() {
        return records;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Replaces the whole list and redraws every row; the list passed in is held, not copied.
     */
    public void setRecords(List<ApiPassouLog.ApiPassouLogRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weekday_list_item, parent, false);
        return new WeekdayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekdayViewHolder viewHolder = (WeekdayViewHolder) holder;
        if (records != null) {
            viewHolder.bind(records.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    // allows click events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // receives the adapter position of a clicked playable item
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Changes only the highlight target; rows already bound keep their state until they are
     * rebound.
     */
    public void setSongAndDate(int songId, Date date) {
        this.songId = songId;
        this.date = date;
    }
}
