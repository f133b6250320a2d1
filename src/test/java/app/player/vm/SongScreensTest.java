/*
 * The first test selects a station, takes the song id from the big player's now-playing data and
 * waits for that song's unliked state. It then likes the song and checks the three places a like
 * reaches: the song live data, the vote list recorded by the server, and the stored song row read
 * on the executor. The second test loads two lyrics by song id and waits for each by song name,
 * since the live value can still hold the previous lyric; the second lyric has no text.
 */
package app.player.vm;

import static com.lanrero.smoothfm.Await.onExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.api.ApiLyric;

import app.data.PlayerViewModel;
import app.data.StandInTest;
import app.ui.lyric.LyricViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The big player's like and the lyric screen, through their view models and the repository. */
@RunWith(RobolectricTestRunner.class)
public class SongScreensTest extends StandInTest {

    @Test
    public void likingASongSendsTheVoteStoresItAndShowsIt() throws Exception {
        PlayerViewModel repository = PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        BigPlayerViewModel bigPlayer = new BigPlayerViewModel();
        repository.setSelectedRadio(3);
        int songId = Await.value(bigPlayer.getNowPlaying()).getMcrSong().getId();
        // Waiting here makes the later isLike check depend on the vote, not on a song row that was
        // already loaded.
        Await.value(bigPlayer.getSong(), song -> song.getSongId() == songId); // not liked yet

        bigPlayer.setSongLiked(songId, true);

        assertTrue(Await.value(bigPlayer.getSong(), song -> song.getSongId() == songId && song.isLike()) != null);
        // The server records a vote as songId:value, so a like appears as songId:1.
        assertTrue(server.votes.contains(songId + ":1"));
        assertTrue(onExecutor(() -> repository.contentDao.getSong(songId)).isLike());
    }

    @Test
    public void loadsTheLyricOfASongAndNoneWhereThereIsNone() {
        PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        LyricViewModel lyrics = new LyricViewModel();

        lyrics.loadLyric(1101);
        ApiLyric lyric = Await.value(lyrics.getLyric(), l -> "Autumn Leaves".equals(l.getSongName()));
        assertEquals("Nora Keys", lyric.getArtistName());
        assertTrue(lyric.getLyricText().contains("The falling leaves"));

        lyrics.loadLyric(1103);
        ApiLyric none = Await.value(lyrics.getLyric(), l -> "Late Train".equals(l.getSongName()));
        assertNull(none.getLyricText());
        // assertSame compares identity: the lyric model exposes the repository's very same
        // selected-radio LiveData.
        assertSame(PlayerViewModel.getInstance().getSelectedRadioLive(), lyrics.getSelectedRadio());
    }
}
