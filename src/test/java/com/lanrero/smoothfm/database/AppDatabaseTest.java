/*
 * Checks AppDatabase through its DAO on a Robolectric application: replacing stations, counting
 * rows, reading stations back through LiveData, the database file name and foreign-key
 * enforcement. DAO writes and counts go through Await.onExecutor, which submits them to
 * AppDatabase.executor and waits. Future.get wraps any failure in an ExecutionException. The radio
 * list is read with Await.value, which observes the LiveData until a value arrives.
 */
package com.lanrero.smoothfm.database;

import static com.lanrero.smoothfm.Await.onExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import app.data.MediaDao;
import app.data.PodcastEpisode;

import com.lanrero.smoothfm.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void replacesAndCountsRadiosWithForeignKeysOn() throws Exception {
        AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        MediaDao dao = db.getDao();
        onExecutor(() -> {
            dao.replaceRadios(new DbRadio(32, 1, "FM", "logo-fm", null, "SmoothFM", "nowplaying.xml", null, null));
            // Id 32 is written again next to 67, yet the count afterwards is 2, so a row with the
            // same id is overwritten rather than added.
            dao.replaceRadios(
                    new DbRadio(67, 2, "Jazz", "logo-jazz", null, "SmoothJazz", null, null, null),
                    new DbRadio(32, 1, "FM", "logo-fm", null, "SmoothFM", "nowplaying.xml", null, null));
            return null;
        });

        assertEquals(2, (int) onExecutor(dao::getRadioCount));
        assertEquals(0, (int) onExecutor(dao::getVideoCount));
        List<DbRadio> radios = Await.value(dao.getAllRadios());
        assertEquals(2, radios.size());
        // The read order puts FM (id 32, position 1) before Jazz (id 67, position 2).
        assertEquals("FM", radios.get(0).getRadioName());
        assertEquals(67, radios.get(1).getRadioId());
        // A station without an image is compared, not a crash.
        assertNotEquals(new DbRadio(67, 2, "Jazz", null, null, "SmoothJazz", null, null, null), radios.get(1));

        assertEquals("StationData2021.db", db.getOpenHelper().getDatabaseName());
        // Foreign keys are on: an episode of a podcast that is not stored is refused.
        try {
            // The insert fails on the executor thread, and Future.get reports its
            // SQLiteConstraintException as the cause of an ExecutionException.
            onExecutor(() -> {
                dao.insertPodcastEpisodes(new PodcastEpisode(5, 999, "a.m4a", null, null, null, null, "Ep"));
                return null;
            });
            fail("episode without its podcast stored");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof SQLiteConstraintException);
        }
    }
}
