/*
 * Opens the app, taps the passou tab and waits until its weekday list has rows, then reads the
 * records from the list's adapter. Each record must fall on today's date, formatted in the default
 * time zone on both sides. The hours container must hold exactly one child per distinct hour, so
 * repeated records of an hour add no extra child.
 */
package app.passou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiPassouLog;

import app.data.StandInTest;
import app.history.weekday.WeekdayListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PassouDayPageTest extends StandInTest {

    @Test
    public void todaysPageListsTheStationsSongsByHour() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the activity's start-up work a second before the tab is tapped.
        Await.idle(1000);
        activity.findViewById(R.id.navigation_passou).performClick();
        View root = activity.getWindow().getDecorView();
        assertTrue(Await.until(() -> {
            RecyclerView list = (RecyclerView) Await.shown(root, R.id.weekday_recyclerview);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));

        List<ApiPassouLog.ApiPassouLogRecord> records =
                ((WeekdayListAdapter) ((RecyclerView) Await.shown(root, R.id.weekday_recyclerview)).getAdapter()).getRecords();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Set<String> hours = new HashSet<>();
        for (ApiPassouLog.ApiPassouLogRecord record : records) {
            assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(record.getDate()));
            hours.add(record.getHour());
        }
        // Records at 09, 09 and 10 give two distinct hours, so the container must have two
        // children.
        assertEquals(hours.size(), ((ViewGroup) Await.shown(root, R.id.hours_scroolView_container)).getChildCount());
    }
}
