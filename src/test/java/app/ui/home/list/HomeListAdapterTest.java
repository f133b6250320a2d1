/*
 * Checks how HomeListAdapter lays out its rows for different now-playing stations, and when it
 * tells its observer that the whole list changed. One helper builds a Nowplaying with fixed song
 * info and only the radio name varied. Another reads every row's view type into an array. The data
 * observer counts only onChanged calls, so each full refresh adds one entry.
 */
package app.ui.home.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.api.Nowplaying;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeListAdapterTest {

    static Nowplaying on(String radio) {
        Nowplaying nowPlaying = new Nowplaying(new Nowplaying.Info("Z1", "", "", "Artist", "Song"), "");
        nowPlaying.setRadioName(radio);
        return nowPlaying;
    }

    static int[] types(HomeListAdapter adapter) {
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = adapter.getItemViewType(i);
        return types;
    }

    @Test
    public void rowTypesFollowTheStationMode() {
        HomeListAdapter adapter = new HomeListAdapter(null);
        List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("all");
            }
        });

        adapter.setNowplaying(on("FM"));
        // Player, three played songs, the podcasts row, the videos row.
        assertArrayEquals(new int[]{0, 1, 1, 1, 2, 3}, types(adapter));

        adapter.setNowplaying(on("Jazz"));
        // Switching to another station gives nine rows of type 1 after the player row, ten rows in
        // all, and exactly one full refresh.
        assertArrayEquals(new int[]{0, 1, 1, 1, 1, 1, 1, 1, 1, 1}, types(adapter));
        assertEquals(1, changes.size());

        // Going back to FM gives six rows again and a second full refresh.
        adapter.setNowplaying(on("FM"));
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, changes.size());
    }
}
