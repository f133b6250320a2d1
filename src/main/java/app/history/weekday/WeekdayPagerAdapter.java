/*
 * Supplies seven pages to a ViewPager2, one PassouFragment for each weekday index from 0 to 6.
 * When a song id is given, every page also receives the song id, date and position, so each page
 * can locate the requested entry.
 */
package app.history.weekday;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.passou.fragment.PassouFragment;

import java.util.Date;

public class WeekdayPagerAdapter extends FragmentStateAdapter {

    /**
     * -1 means there is no song to locate, and createFragment then sends only the weekday.
     */
    public int songId = -1;
    public Date date;
    public int position = 0;

    public WeekdayPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public WeekdayPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int songId, Date date, int position) {
        super(fragmentManager, lifecycle);

        this.songId = songId;
        this.date = date;
        this.position = position;
    }

    @Override
    public int getItemCount()
    {
        return 7; // one page per weekday
    }

    @Override
    public Fragment createFragment(int weekday)
    {
        Fragment fragment = new PassouFragment();
        Bundle args = new Bundle();
        // The page index itself serves as the weekday value.
        args.putInt("passou_weekday", weekday);
        if (songId != -1) {
            args.putInt("passou_song_id", songId);
            // date must be non-null whenever songId is not -1, because its epoch milliseconds are
            // stored as a long.
            args.putLong("passou_date", date.getTime());
            args.putInt("passou_position", position);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
