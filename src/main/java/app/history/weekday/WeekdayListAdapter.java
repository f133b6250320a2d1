/*
 * Shows a day's play log as a list of rows with time, song, artist and a play icon, and highlights
 * the row that matches a given song id and timestamp. A caller passes records in through
 * setRecords, which redraws the list. Binding takes names from the mcr data first and falls back
 * to the zenon data. A row click reaches the ItemClickListener with the row's position only when
 * the row has a non-empty encoded song filename.
 */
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

public class WeekdayListAdapter extends RecyclerView.Adapter {

    public List<ApiPassouLog.ApiPassouLogRecord> records;
    public ItemClickListener clickListener;

    /**
     * songId and date pick the row to highlight. Each bound record is tested against them, so a
     * new value takes effect only when rows are bound again.
     */
    public int songId;
    public Date date;
    /**
     * Stays -1 until the matching row is bound, because it is written only during binding. It
     * keeps its last value when later binds find no match.
     */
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

        public void bind(ApiPassouLog.ApiPassouLogRecord record) {
            // HH is the 24-hour clock, so a record at 2:05 in the afternoon shows as 14:05 and the
            // date part is dropped.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            timeText.setText(sdf.format(record.getDate()));

            // Each label starts as an empty string, so a recycled row never keeps text from the
            // record it showed before.
            String songName = "";
            if (record.getMcr() != null && record.getMcr().getSongName() != null) {
                songName = record.getMcr().getSongName();
            } else if (record.getZenon() != null && record.getZenon().getSongName() != null) {
                songName = record.getZenon().getSongName();
            }
            songText.setText(songName);

            String artistName = "";
            if (record.getMcr() != null && record.getMcr().getLeadArtist() != null && record.getMcr().getLeadArtist().getArtistName() != null) {
                artistName = record.getMcr().getLeadArtist().getArtistName();
            } else if (record.getZenon() != null && record.getZenon().getArtistName() != null) {
                artistName = record.getZenon().getArtistName();
            }
            artistText.setText(artistName);

            // Uses the same test as the click handler, so rows with a hidden icon also ignore
            // clicks.
            if (record.getMcr() != null && record.getMcr().getEncodedSongFilename() != null && !record.getMcr().getEncodedSongFilename().equals("")) {
                playImage.setVisibility(View.VISIBLE);

            } else {
                playImage.setVisibility(View.GONE);
            }

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (record.getMcr() != null && record.getMcr().getEncodedSongFilename() != null && !record.getMcr().getEncodedSongFilename().equals("")) {
                        if (clickListener != null) {
                            // getAdapterPosition is read when the click happens, so the index
                            // reflects where the row is now rather than where it was when bound.
                            clickListener.onItemClick(getAdapterPosition());
                        }
                    }
                }
            });

            // highlight the entry of the requested song at the requested time
            if (record.getMcr() != null && songId == record.getMcr().getSongId() && record.getDate().equals(date)) {
                // Example: with songId 42 and a date of 08:15:00.000, a record whose mcr song id
                // is 42 and whose Date equals that instant to the millisecond is selected.
                selectedIndex = getAdapterPosition();
                rootLayout.setSelected(true);
            } else {
                // Clearing is needed because view holders are reused, and a row that was once
                // selected would otherwise stay highlighted.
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

    public void setRecords(List<ApiPassouLog.ApiPassouLogRecord> records) {
        this.records = records;
        // Rebinding the visible rows also recomputes the highlight and selectedIndex.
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
        // records is null until setRecords runs, and getItemCount reports 0 in that case.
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
     * Only stores the values and redraws nothing, so a rebind, for example through setRecords, is
     * needed before the highlight moves.
     */
    public void setSongAndDate(int songId, Date date) {
        this.songId = songId;
        this.date = date;
    }
}
