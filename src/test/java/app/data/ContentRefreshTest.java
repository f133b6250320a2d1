/*
 * Initializes the repository against the servers StandInTest starts and waits for four stations,
 * twenty videos and a now-playing record. It then shrinks the stored stations to one and starts a
 * second repository from a cleared singleton. Had that second start reloaded the content, the
 * station count would no longer be one, so the final count shows that an unchanged content version
 * leaves the database alone.
 */
package app.data;

import static com.lanrero.smoothfm.Await.onExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRefreshTest extends StandInTest {

    @Test
    public void loadsStationsVideosAndNowPlayingOnlyForANewContentVersion() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PlayerViewModel repository = PlayerViewModel.initialize(application);

        // With a predicate, Await.value waits for a value that satisfies it, not just the first
        // emission.
        List<DbRadio> radios = Await.value(repository.getRadiosLive(), list -> list.size() == 4);
        assertNotNull(radios);
        assertEquals(32, radios.get(0).getRadioId());
        assertEquals(67, radios.get(1).getRadioId());
        assertEquals("Smooth_%year-%month-%day.xml", radios.get(0).getNowPlayingLogFile());
        assertNotNull(Await.value(repository.getVideosLive(), list -> list.size() == 20));
        Nowplaying nowPlaying = Await.value(repository.getNowPlayingLive());
        assertTrue(nowPlaying.getMcrSong().getId() > 0);
        assertEquals("FM", Nowplaying.Info.getRadioName(nowPlaying.amnInfo));

        // A second start with the same content version keeps the stored stations.
        onExecutor(() -> {
            repository.contentDao.replaceRadios(radios.get(1));
            return null;
        });
        repository.stopPolling();
        // Clearing the singleton lets initialize build a new repository, as on a fresh launch;
        // polling stops first so that the old repository stops fetching.
        PlayerViewModel.instance = null;
        PlayerViewModel again = PlayerViewModel.initialize(application);
        assertTrue(Await.until(() -> !again.appVersionData.getValue().isEmpty()));
        Await.idle(1500); // time for a reload, had one been asked for
        assertEquals(1, (int) onExecutor(again.contentDao::getRadioCount));
    }
}
