/*
 * Launches MainActivity on a fixed small phone screen and walks its navigation items. It expects
 * the start destination to be the ouvir tab with four stations in the list. It then clicks every
 * tab in turn, ending back on ouvir, and checks that the nav controller followed each click. A
 * last click on settings confirms that the screen shows its evaluate title text.
 */
package com.lanrero.smoothfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest extends StandInTest {

    @Test
    public void opensOnOuvirWithStationsAndSwitchesTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.id.navigation_ouvir, activity.navController.getCurrentDestination().getId());
        RecyclerView stations = activity.findViewById(R.id.radiosRecyclerView);
        // The station list fills asynchronously, so both the adapter and its item count of four
        // are polled.
        assertTrue(Await.until(() -> stations.getAdapter() != null && stations.getAdapter().getItemCount() == 4));

        int[] tabs = {R.id.navigation_passou, R.id.navigation_podcasts, R.id.navigation_videos,
                R.id.navigation_settings, R.id.navigation_ouvir};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            // 200 ms of looper time lets the navigation finish before the destination is read.
            Await.idle(200);
            assertEquals(tab, activity.navController.getCurrentDestination().getId());
        }
        activity.findViewById(R.id.navigation_settings).performClick();
        Await.idle(200);
        assertEquals(activity.getString(R.string.evaluate_title),
                ((TextView) activity.findViewById(R.id.evaluateTitleTextView)).getText().toString());
    }
}
