/*
 * Drives PlayerService only through start intents and watches the outcome in the PlayerViewModel
 * that initialize returns. Robolectric only records started services, so the service runs when
 * Await.until delivers the recorded intents. It creates the service once and calls startCommand
 * for each intent. The tests cover playing a station from a DbRadio extra, playing a single clip
 * described by MP3_ extras, a clip that cannot be found, and pausing and resuming through extras
 * whose value repeats their key.
 */
package com.lanrero.smoothfm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerViewModel;
import app.data.StandInTest;
import app.radio.player.PlayerState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest extends StandInTest {
    static final DbRadio JAZZ = new DbRadio(67, 2, "Jazz", "logo-jazz", null, "SmoothJazz", null, null, null);

    PlayerViewModel repository;

    /**
     * Puts one extra of the matching type: a DbRadio, an int, or otherwise a String, so every
     * other value passed here must be a String.
     */
    void send(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class);
        if (value instanceof DbRadio) intent.putExtra(extra, (DbRadio) value);
        else if (value instanceof Integer) intent.putExtra(extra, (int) value);
        else intent.putExtra(extra, (String) value);
        // The intent is only recorded here; the service receives it the next time Await.until
        // delivers started services.
        RuntimeEnvironment.getApplication().startForegroundService(intent);
    }

    /**
     * Polls the repository's state LiveData for up to ten seconds and returns false on timeout
     * rather than failing, so callers wrap it in assertTrue.
     */
    boolean reaches(PlayerState state) {
        return Await.until(() -> repository.getPlayerStateLive().getValue() == state);
    }

    @Test
    public void playsAStationFromItsIntent() {
        repository = PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        send("HLS_STREAM_RADIO", JAZZ);
        assertTrue(reaches(PlayerState.PlayerPlayingStream));
        assertEquals(67, repository.getCurrentRadioItem().getRadioId());
        // The station's now-playing feed reaches the repository under the station's name.
        assertTrue(Await.until(() -> repository.getNowPlayingLive().getValue() != null
                && "Jazz".equals(Nowplaying.Info.getRadioName(repository.getNowPlayingLive().getValue().amnInfo))));
    }

    @Test
    public void playsAPlayedSongsClipAndShowsIt() {
        repository = PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class);
        // Each clip detail goes in as its own extra; the test then reads most of them back from
        // the now-playing value the repository publishes.
        intent.putExtra("MP3_FILE", "http://clips.example/vod/media/audios/LCAAC/clips/soft_rain.mp4");
        intent.putExtra("MP3_FILE_TITLE", "Soft Rain");
        intent.putExtra("MP3_FILE_ARTIST", "The Quiet Trio");
        intent.putExtra("MP3_ALBUM_IMAGE", "weather.jpg");
        intent.putExtra("MP3_FILE_SHOW_NAME", "FM");
        intent.putExtra("MP3_SONG_ID", 1104);
        intent.putExtra("MP3_LYRIC_ID", 1104);
        intent.putExtra("MP3_DATE", 1_700_000_000_000L);
        RuntimeEnvironment.getApplication().startForegroundService(intent);

        // A clip plays in the preview states, not the stream states.
        assertTrue(reaches(PlayerState.PlayerPlayingPreview));
        Nowplaying shown = repository.getNowPlayingLive().getValue();
        assertEquals("Soft Rain", shown.getMcrSong().getName());
        assertEquals("The Quiet Trio", shown.getMcrSong().getLeadArtist().getName());
        assertEquals(1104, shown.getMcrSong().getId());
        assertEquals("FM", shown.getAnimador().getShowName());
        // The long MP3_DATE extra comes back unchanged as the Date's time in milliseconds.
        assertEquals(1_700_000_000_000L, shown.getDate().getTime());
    }

    @Test
    public void aClipThatIsNotFoundEndsThePlayer() {
        repository = PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        // Keeps the full history of posted states, since the final value alone would not show that
        // preview playback was ever started.
        List<PlayerState> states = new CopyOnWriteArrayList<>();
        repository.getPlayerStateLive().observeForever(states::add);
        send("MP3_FILE", "http://clips.example/vod/media/audios/LCAAC/clips/missing.mp4");
        // Passing needs the starting-preview state to have appeared at some point and NoPlayer to
        // be the latest state, so the player ended after trying the missing clip.
        assertTrue(Await.until(() -> states.contains(PlayerState.PlayerStartingPreview)
                && states.get(states.size() - 1) == PlayerState.NoPlayer));
    }

    @Test
    public void pausesAndResumes() {
        repository = PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        send("HLS_STREAM_RADIO", JAZZ);
        assertTrue(reaches(PlayerState.PlayerPlayingStream));
        // The pause and unpause extras carry their own key as a String value.
        send("PAUSE_STREAM", "PAUSE_STREAM");
        assertTrue(reaches(PlayerState.PlayerPausedStream));
        send("UNPAUSE_STREAM", "UNPAUSE_STREAM");
        // Resuming after the pause returns to the same PlayerPlayingStream state as the first
        // play.
        assertTrue(reaches(PlayerState.PlayerPlayingStream));
    }
}
