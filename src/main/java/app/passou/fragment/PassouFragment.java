/*
 * Shows one day of a radio's play log as a list, with a horizontal strip of hour labels, and
 * starts a short preview of any tapped song. onCreateView reads the day offset, song, date and
 * position from the arguments, builds that day's log file name and asks PassouViewModel to load
 * it. The LiveData observer then fills the adapter, rebuilds the hour strip and highlights one
 * hour. The strip and the list stay in step through hourViews, positions and selectedIndex:
 * tapping a label scrolls the list, and scrolling the list recolours the label for the first
 * visible record's hour.
 */
package app.passou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.ApiPassouLog.ApiPassouLogRecord;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.services.PlayerService;

import app.history.weekday.WeekdayListAdapter;
import app.ui.binding.FragmentPassouWeekdayBinding;

import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class PassouFragment extends Fragment {

    public PassouViewModel viewModel;
    public WeekdayListAdapter adapter;
    public FragmentPassouWeekdayBinding binding;
    public LinearLayoutManager layoutManager;
    /**
     * Hour labels, in the order their first records appear in the log. positions holds, at the
     * same index, the adapter position of that first record, so a label's index in hourViews picks
     * its list target in positions.
     */
    public List<TextView> hourViews = new ArrayList<>();
    public List<Integer> positions = new ArrayList<>();

    /**
     * Holds the hour of day (0 to 23) of the highlighted label, not a list index; -1 means no
     * label is highlighted yet.
     */
    public int selectedIndex = -1;

    /**
     * Finds a label by rebuilding its exact text. %02d pads the hour to match the HH labels, so
     * hour 7 looks for "   07:00 - 07:59   ". Returns null when no label exists for that hour.
     */
    public final TextView findHourView(int would_be_next_hour) {
        for (TextView v : hourViews) {
            String searchStr = String.format("   %02d:00 - %02d:59   ", would_be_next_hour, would_be_next_hour);
            if (searchStr.equals(v.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first label whose text equals the clicked view's text, or -1 when
     * the view is null or nothing matches.
     */
    public final int indexOfHour(TextView clickedView) {
        if (null == clickedView) {
            return -1;
        }
        int index = 0;
        boolean found = false;
        for (TextView v : hourViews) {
            if (clickedView.getText().toString().equals(v.getText().toString())) {
                found = true;
                break;
            }
            index++;
        }

        return found ? index : -1;
    }

    /**
     * Centres target in the strip. (left + right - width) / 2 is the target's midpoint minus half
     * the strip width, so a label spanning 300 to 500 in a 400-wide strip scrolls to 200, which
     * puts its midpoint at 400, the visible centre. Because the work is posted to a Handler, the
     * geometry is read when the runnable runs rather than at call time. A null target does
     * nothing.
     */
    public final void scrollToCenter(HorizontalScrollView horizontalScrollView, View target) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    int scrollX = target.getLeft() + target.getRight() - horizontalScrollView.getWidth();
                    horizontalScrollView.smoothScrollTo(scrollX / 2, 0);
                }
            }
        });
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        this.binding = FragmentPassouWeekdayBinding.inflate(inflater, container, false);
        this.viewModel = new ViewModelProvider(this).get(PassouViewModel.class);

        final int weekday, songId;
        final Date date;
        final int position;

        // passou_weekday is a day offset. passou_song_id defaults to -1 (no selected song),
        // passou_date to epoch 0 and passou_position to 0. getArguments() must be non-null here.
        Bundle bundle = getArguments();
        weekday = bundle.getInt("passou_weekday");
        songId = bundle.getInt("passou_song_id", -1);
        date = new Date(bundle.getLong("passou_date", 0));
        position = bundle.getInt("passou_position", 0);

        this.adapter = new WeekdayListAdapter(
                songId,
                date
        );
        this.binding.weekdayRecyclerview.setAdapter(this.adapter);
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.binding.weekdayRecyclerview.setLayoutManager(this.layoutManager);
        this.binding.weekdayRecyclerview.setHasFixedSize(true);

        adapter.setClickListener(new WeekdayListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A missing connection only shows a toast; the tap is still handled and the
                // preview is still requested.
                if (!ConnectivityChecker.isConnected(getContext())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }

                // Positions outside the current record list are ignored entirely.
                if (position < adapter.getRecords().size() && position >= 0) {
                    // refresh the previously selected item
                    adapter.notifyItemChanged(adapter.getSelectedIndex());
                    ApiPassouLogRecord rec = adapter.getRecords().get(position);

                    // Writing the tapped song, date and position back into the arguments means the
                    // next onCreateView reads them and restores this selection rather than the one
                    // the fragment was opened with.
                    Bundle bundle = PassouFragment.this.getArguments();
                    bundle.putInt("passou_song_id", rec.getMcr().getSongId());
                    bundle.putLong("passou_date", rec.getDate().getTime());
                    bundle.putInt("passou_position", position);
                    PassouFragment.this.setArguments(bundle);

                    // update the adapter and its selected index
                    adapter.setSongAndDate(
                            rec.getMcr().getSongId(),
                            rec.getDate()
                    );

                    // update the passou item
                    adapter.notifyItemChanged(position);

                    // Each display field falls back to an empty string. Title and artist prefer
                    // the Mcr data and fall back to the Zenon data.
                    String cover = "";
                    if (rec.getMcr() != null && rec.getMcr().getAlbum() != null && rec.getMcr().getAlbum().getAlbumImageFilename() != null) {
                        cover = rec.getMcr().getAlbum().getAlbumImageFilename();
                    }

                    String title = "";
                    if (rec.getMcr() != null && rec.getMcr().getSongName() != null) {
                        title = rec.getMcr().getSongName();
                    } else if (rec.getZenon() != null && rec.getZenon().getSongName() != null) {
                        title = rec.getZenon().getSongName();
                    }

                    String artist = "";
                    if (rec.getMcr() != null && rec.getMcr().getLeadArtist()!= null && rec.getMcr().getLeadArtist().getArtistName() != null) {
                        artist = rec.getMcr().getLeadArtist().getArtistName();
                    } else if (rec.getZenon() != null && rec.getZenon().getArtistName() != null) {
                        artist = rec.getZenon().getArtistName();
                    }

                    // The preview address is a fixed base plus the record's encoded song filename,
                    // lowercased, with ".wma" replaced by ".mp4". The current radio's name goes in
                    // as the show name.
                    Intent intent = new Intent(getContext(), PlayerService.class);
                    intent.putExtra("MP3_FILE", "http://media.example/vod/media/audios/LCAAC/clips/" + rec.getMcr().getEncodedSongFilename().toLowerCase().replace(".wma",".mp4"));
                    intent.putExtra("MP3_FILE_TITLE", title);
                    intent.putExtra("MP3_FILE_ARTIST", artist);
                    intent.putExtra("MP3_ALBUM_IMAGE", cover);
                    intent.putExtra("MP3_FILE_SHOW_NAME", viewModel.getCurrentRadio().getRadioName());
                    intent.putExtra("MP3_SONG_ID", rec.getMcr().getSongId());
                    intent.putExtra("MP3_LYRIC_ID", rec.getMcr().getSongLyric());
                    intent.putExtra("MP3_DATE", rec.getDate().getTime());
                    // Tracking is wrapped so that a failure there is only logged and never stops
                    // the preview from starting.
                    try {
                        ((MainActivity) requireActivity()).trackPageview("30 secs  - " + title);
                    } catch (Exception ex) {
                        Timber.e(ex);
                    }

                    ((MainActivity) requireActivity()).showAdThenStart(intent);
                }
            }
        });

        Timber.d("day --> %d", weekday);

        Date dtNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dtNow);
        // weekday - 6 turns the offset into days from today: weekday 6 gives today and weekday 4
        // gives two days ago. The resulting yyyy-MM-dd string both names the log file and filters
        // the log's records below.
        cal.add(Calendar.DATE, weekday - 6);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String dateString = sdf.format(cal.getTime());

        String fileName;
        // A radio with a log file template has its %year-%month-%day token replaced by the day
        // string. Otherwise the name is a fixed prefix chosen by radio id, with a default prefix
        // for any unlisted id, followed by "_", the day string and ".xml".
        if (null != viewModel.getCurrentRadio().getNowPlayingLogFile()) {
            fileName = viewModel.getCurrentRadio().getNowPlayingLogFile().replace("%year-%month-%day", dateString);
        } else {
            int radioId = viewModel.getCurrentRadio().getRadioId();
            switch (radioId) {
                case 37:
                    fileName = "smooth-blues";
                    break;
                case 38:
                    fileName = "smooth-bossa";
                    break;
                case 56:
                    fileName = "smooth-soul";
                    break;
                case 63:
                    fileName = "smooth-vocal-jazz";
                    break;
                case 67:
                    fileName = "smooth-jazz";
                    break;
                case 71:
                    fileName = "smooth-classic-jazz";
                    break;
                case 72:
                    fileName = "smooth-cool";
                    break;
                default:
                    fileName = "smooth";
                    break;
            }
            fileName += "_" + dateString + ".xml";
        }
        this.viewModel.loadPlaylist(fileName);

        viewModel.getPassouLog().observe(getViewLifecycleOwner(), new Observer<ApiPassouLog>() {
            @Override
            public void onChanged(@Nullable ApiPassouLog apiPassouLog) {
                // Only a log whose date string equals this page's day is used; any other log
                // delivered through this LiveData is ignored. The records are sorted by their
                // natural order, and the adapter receives the same list that the loop below walks.
                if (apiPassouLog.getDateString().equals(dateString)) {
                    Collections.sort(apiPassouLog.getApiPassouLogRecordList());
                    adapter.setRecords(apiPassouLog.getApiPassouLogRecordList());

                    // Because the loop stops at the first record of another day, currentItem
                    // always equals the list index of the record being visited, which is also its
                    // adapter position.
                    Integer currentItem = 0;
                    int currentSongId = songId;
                    Date currentDate = date;
                    int currentPosition = position;
                    // No previous date yet, so the first record always opens a new hour label.
                    Date prevDate = null;
                    SimpleDateFormat sdfHour = new SimpleDateFormat("HH");

                    // With no song in the arguments, a preview that is starting, playing or
                    // buffering supplies the selection. Its id and date are used, and
                    // currentPosition is reset to -1 so that the loop searches for its row.
                    if (currentSongId == -1) {
                        if (null != viewModel.getPlayerState()) {
                            PlayerState state = viewModel.getPlayerState().getValue();
                            if (state == PlayerState.PlayerStartingPreview || state == PlayerState.PlayerPlayingPreview || state == PlayerState.PlayerBufferingPreview) {
                                if (null != viewModel.getNowPlaying()) {
                                    Nowplaying nowplaying = viewModel.getNowPlaying().getValue();
                                    currentSongId = nowplaying.getMcrSong().getId();
                                    currentDate = nowplaying.getDate();
                                    adapter.setSongAndDate(currentSongId, currentDate);
                                    currentPosition = -1;
                                }
                            }
                        }
                    }
                    // deleteAll clears the old strip and both lists once, just before the first
                    // new label of this update is built.
                    boolean deleteAll = true;
                    for (ApiPassouLogRecord rec : apiPassouLog.getApiPassouLogRecordList()) {
                        // A position of -1 means the selected row is unknown. It becomes the first
                        // record that matches both the song id and the exact play date.
                        if (currentPosition == -1) {
                            if (null != rec.getMcr() && rec.getMcr().getSongId() == currentSongId && rec.getDate().equals(currentDate)) {
                                currentPosition = currentItem;
                            }
                        }

                        TextView v;
                        // Stops at the first record of another day; the hour strip is still rebuilt
                        // from the labels made so far.
                        if (rec.getDateStr().equals(dateString)) {
                            // A label is made whenever a record's hour differs from the hour of
                            // the last label made. positions receives currentItem, so each label
                            // maps to the first row of its hour.
                            if (prevDate == null || !sdfHour.format(rec.getDate()).equals(sdfHour.format(prevDate))) {
                                if (deleteAll) {
                                    binding.hoursScroolViewContainer.removeAllViews();
                                    hourViews.clear();
                                    positions.clear();

                                    deleteAll = false;
                                }
                                positions.add(currentItem);

                                v = new TextView(getActivity());
                                // The three spaces of padding on each side are part of the text
                                // that findHourView and indexOfHour match against, so the formats
                                // must change together.
                                v.setText(String.format("   %s:00 - %s:59   ", sdfHour.format(rec.getDate()), sdfHour.format(rec.getDate())));
                                v.setTextColor(ContextCompat.getColor(getContext(), R.color.smooth_black_30_percent_opaque));
                                if (PassouFragment.isLargeScreen(getContext())) {
                                    v.setTextSize(16);
                                }
                                // Tapping scrolls the list so that the first row of this hour is
                                // at the top, then moves the red highlight from the previous hour
                                // to this label and centres it. The hour comes from rec, the
                                // record that created this label: getHour() is parsed, and 0 is
                                // used if it is not a number.
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View clickedView) {
                                        if (null == clickedView) {
                                            return;
                                        }


                                        int clickedIndex = indexOfHour((TextView) clickedView);

                                        Integer scrollToPosition = positions.get(clickedIndex);
                                        layoutManager.scrollToPositionWithOffset(scrollToPosition, 0);

                                        int hourValue = 0;
                                        try {
                                            hourValue = Integer.parseInt(rec.getHour());
                                        } catch (NumberFormatException ex) {
                                            Timber.w(ex, "could not format string into int");
                                        }
                                        if (selectedIndex != -1) {
                                            TextView pastView = findHourView(selectedIndex);
                                            if (pastView != null) {
                                                pastView.setTextColor(ContextCompat.getColor(getContext(), R.color.smooth_black_30_percent_opaque));
                                            }
                                        }
                                        selectedIndex = hourValue;
                                        if (clickedView != null) {
                                            // Apply the red color to the text view
                                            scrollToCenter(PassouFragment.this.binding.hoursScroolView, clickedView);
                                            ((TextView) clickedView).setTextColor(ContextCompat.getColor(getActivity(), R.color.smooth_red));
                                        }
                                    }
                                });
                                // prevDate advances only when a label is made, so later records in
                                // the same hour compare against that hour's first record.
                                hourViews.add(v);
                                prevDate = rec.getDate();
                            }
                            currentItem++;
                        } else {
                            Timber.d("not this  day date %s - this date: %s", sdf.format(rec.getDate()), dateString);
                            break;
                        }
                    }
                    // Labels are attached in reverse, so the container holds them in the opposite
                    // order to hourViews, and hourViews.get(0) ends up last.
                    for (int i = hourViews.size() - 1; i > -1; i--) {
                        binding.hoursScroolViewContainer.addView(hourViews.get(i));
                    }
                    // A known song whose date falls on this day gets its hour label highlighted
                    // and centred, and its row scrolled to the top. Otherwise the first label
                    // built is highlighted.
                    if (currentSongId != -1 && currentPosition != -1 && sdf.format(currentDate).equals(dateString)) {
                        // scroll to the current item
                        String currentHourStr = sdfHour.format(currentDate);
                        // The hour comes from formatting the song's own date with HH, so it always
                        // parses. findHourView can still return null if no label was made for that
                        // hour.
                        TextView v = PassouFragment.this.findHourView(Integer.parseInt(currentHourStr));
                        if (v != null) {

                            // Apply the red color to the text view
                            scrollToCenter(PassouFragment.this.binding.hoursScroolView, v);
                            v.setTextColor(ContextCompat.getColor(getContext(), R.color.smooth_red));
                        }
                        PassouFragment.this.layoutManager.scrollToPositionWithOffset(currentPosition, 0);
                    } else {
                        if (PassouFragment.this.hourViews.size() > 0) {
                            scrollToCenter(PassouFragment.this.binding.hoursScroolView, hourViews.get(0));
                            ((TextView) hourViews.get(0)).setTextColor(ContextCompat.getColor(PassouFragment.this.getActivity(), R.color.smooth_red));
                        }
                    }
                }
            }
        });
        // Keeps the strip in step with the list: the first visible row's hour becomes
        // selectedIndex. Labels are recoloured only when that hour changes, so scrolling within
        // one hour only repeats the lookup.
        this.binding.weekdayRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int itemPosition = PassouFragment.this.layoutManager.findFirstVisibleItemPosition(); // Get the first visible item position
                if (itemPosition < 0) {
                    // return if there is no item in it
                    return;
                }

                ApiPassouLogRecord rec = PassouFragment.this.adapter.getRecords().get(itemPosition);
                int hourValue = 0;
                try {
                    hourValue = Integer.parseInt(rec.getHour());
                } catch (NumberFormatException ex) {
                    Timber.w(ex, "could not format string into int");
                }

                if (selectedIndex != hourValue) {
                    if (selectedIndex != -1) {
                        TextView pastView = findHourView(selectedIndex);
                        if (pastView != null) {
                            pastView.setTextColor(ContextCompat.getColor(PassouFragment.this.getContext(), R.color.smooth_black_30_percent_opaque));
                        }
                    }

                    selectedIndex = hourValue;
                    TextView currentView = findHourView(selectedIndex);
                    if (currentView != null) {
                        // Apply the red color to the text view
                        scrollToCenter(PassouFragment.this.binding.hoursScroolView, currentView);
                        currentView.setTextColor(ContextCompat.getColor(PassouFragment.this.getContext(), R.color.smooth_red));
                    }
                }
            }
        });
        if (!ConnectivityChecker.isConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return this.binding.getRoot();
    }

    /**
     * Masks the size bits out of screenLayout. Because the test is >=, both large and extra-large
     * screens pass. The result only enlarges the hour label text.
     */
    public static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the RecyclerView and clears the adapter's click listener
        // before binding is nulled, since both lines still need the binding. A fresh adapter and
        // binding are created in the next onCreateView.
        this.binding.weekdayRecyclerview.setAdapter(null);
        this.adapter.setClickListener(null);
        this.binding = null;
    }

}
