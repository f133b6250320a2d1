/*
 * Drives a StationPlayer through its two kinds of source under Robolectric, waiting on the main
 * looper with Await.until rather than sleeping. The first test feeds a FeedSource and follows the
 * states sent to the info listener and the XML text sent to the buffer listener. It then pauses
 * and resumes, and checks the FeedStreamPlayer's Wi-Fi and CPU wake locks. The second test swaps
 * in a ChannelSource, stops its ExoRadioPlayer at once and lets the looper run for 1.5 seconds to
 * check that the underlying player stays idle.
 */
package app.radio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrero.smoothfm.Await;

import app.radio.stream.source.ChannelSource;
import app.radio.stream.source.FeedSource;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StationPlayerTest {

    @Test
    public void aFeedSourcePlaysThroughTheFeedPlayer() {
        StationPlayer stationPlayer = new StationPlayer(RuntimeEnvironment.getApplication(), 0);
        List<PlayerState> states = new ArrayList<>();
        List<String> metadata = new ArrayList<>();
        // The listeners only record what they receive; the checks below read the lists after
        // Await.until has let the looper run the queued work.
        stationPlayer.setInfoListener((player, state) -> states.add(state));
        stationPlayer.setBufferListener(metadata::add);

        stationPlayer.changeSource(new FeedSource(0, null, "Rádio", "Jazz", "jazz_aac", "Jazz"));

        // The player is already a FeedStreamPlayer when changeSource returns, before the looper
        // has run at all.
        assertTrue(stationPlayer.player instanceof FeedStreamPlayer);
        assertTrue(Await.until(() -> stationPlayer.getState() == PlayerState.PlayerPlayingStream));
        // Starting is the first state the info listener reports, even though playing was awaited
        // first.
        assertEquals(PlayerState.PlayerStartingStream, states.get(0));
        // The feed's metadata arrives as XML text, and Await.until polls for up to ten seconds
        // until one entry names the song.
        assertTrue(Await.until(() -> metadata.stream().anyMatch(xml -> xml.contains("<DB_SONG_NAME>Jazz</DB_SONG_NAME>"))));
        stationPlayer.pause();
        assertTrue(Await.until(() -> stationPlayer.getState() == PlayerState.PlayerPausedStream));
        // Resuming takes the Wi-Fi and wake locks again.
        stationPlayer.resume();
        assertTrue(Await.until(() -> stationPlayer.getState() == PlayerState.PlayerPlayingStream));
        assertTrue(((FeedStreamPlayer) stationPlayer.player).wifiLock.isHeld());
        assertTrue(((FeedStreamPlayer) stationPlayer.player).cpuWakeLock.isHeld());
    }

    @Test
    public void aChannelStoppedDuringItsServerLookupStaysStopped() throws Exception {
        // The server is started before the source changes, so the channel has something to reach
        // as soon as it begins.
        StandInServer.start();
        StationPlayer stationPlayer = new StationPlayer(RuntimeEnvironment.getApplication(), 0);
        stationPlayer.changeSource(new ChannelSource(67, null));
        ExoRadioPlayer channel = (ExoRadioPlayer) stationPlayer.player;
        // stop() runs right after changeSource, before the looper has run any of the channel's
        // pending work.
        channel.stop();
        // Await.idle keeps the main looper turning for 1.5 seconds so work queued before the stop
        // gets its chance to run; the playback state must still be STATE_IDLE afterwards.
        Await.idle(1500);
        assertEquals(Player.STATE_IDLE, channel.player.getPlaybackState());
    }
}
