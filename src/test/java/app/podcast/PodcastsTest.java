/*
 * start initializes the repository and waits for the three-podcast catalogue, which all the tests
 * use except the navigation one. The first test pages episodes through the detail screen's model.
 * The second binds rows of both episode adapters with merged payloads, no selection and missing
 * extra info. The third opens the player for a podcast id with nothing stored. The last runs
 * PlayerService with an episode intent, lets it save the position, recreates the service and
 * checks that playback resumes from the saved point.
 */
package app.podcast;

import static com.lanrero.smoothfm.Await.onExecutor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.services.PlayerService;

import app.data.PlayerViewModel;
import app.data.Podcast;
import app.data.PodcastAndEpisodes;
import app.data.StandInTest;
import app.podcast.adapter.PodcastDetailAdapter;
import app.podcast.adapter.PodcastDetailAdapter2;
import app.radio.player.ExoRadioPlayer;
import app.radio.player.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PodcastsTest extends StandInTest {

    PlayerViewModel start() {
        PlayerViewModel repository = PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        List<Podcast> podcasts = Await.value(repository.getPodcastEpisodesLive(), list -> list.size() == 3);
        assertEquals("Histórias do Jazz", podcasts.get(0).getPodcastName());
        return repository;
    }

    @Test
    public void loadsTheCatalogueAndTheFirstPageOfEpisodes() {
        start();
        // The detail screen's model shares the simple name PlayerViewModel with the repository,
        // hence the full name.
        app.podcast.ui.PlayerViewModel detail = new app.podcast.ui.PlayerViewModel();
        detail.loadRange(201, 0);
        // Page 0 gives 20 episodes; after page 1 is loaded, the same podcast holds 25.
        PodcastAndEpisodes page = Await.value(detail.loadPodcast(201), p -> p.episodes != null && p.episodes.size() == 20);
        assertEquals(201, page.podcast.getPodcastId());
        detail.loadRange(201, 1);
        assertTrue(Await.value(detail.loadPodcast(201), p -> p.episodes.size() == 25) != null);
    }

    @Test
    public void episodeListsApplyMergedUpdatesAndDoWithoutASelectionOrExtraInfo() {
        PlayerViewModel repository = start();
        repository.loadPodcastEpisodes(201, 1, 20);
        PodcastAndEpisodes pods = Await.value(repository.getRecentEntryLive(201), p -> p.episodes != null && p.episodes.size() == 20);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A state change and the choice of another episode reach the old row merged.
        PodcastDetailAdapter detail = new PodcastDetailAdapter(null);
        PodcastDetailAdapter.EpisodeViewHolder row = detail.onCreateViewHolder(parent, 1);
        detail.playingPosition = 2;
        // RecyclerView hands merged notifyItemChanged payloads to a bind as one list, so the
        // second bind passes two values at once to the row bound at position 2.
        detail.onBindViewHolder(row, 2, Collections.singletonList(1));
        detail.playingPosition = 4;
        detail.onBindViewHolder(row, 2, Arrays.asList(3, 0));
        assertNotEquals(Color.BLACK, ((ColorDrawable) row.getBackgroundLayout().getBackground()).getColor());

        // The player list: playing with no episode chosen, then leaving an episode without extra info.
        PodcastDetailAdapter2 player = new PodcastDetailAdapter2(null);
        // -1 means no episode is chosen.
        player.setPodcast(pods, -1);
        PodcastDetailAdapter2.EpisodeViewHolder header = player.onCreateViewHolder(parent, 0);
        player.onBindViewHolder(header, 0, Collections.singletonList(3));
        player.setSelectedPosition(0);
        // Clearing episode 0's extraInfo after selecting it makes the seek update and the switch
        // to episode 1 run without it; the test passes only if neither throws.
        pods.episodes.get(0).extraInfo = null;
        player.setSeekPosition(new Pair<>(5000, 60000));
        player.setSelectedPosition(1);
        assertEquals(1, player.playingIndex);
    }

    @Test
    public void thePlayerOfAPodcastNotYetStoredOpens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putInt("podcastId", 999);
        // Id 999 is not in the catalogue, so the fragment must open with nothing stored for it.
        activity.navController.navigate(R.id.podcastPlayerFragment, arguments);
        Await.idle(500);
        assertEquals(R.id.podcastPlayerFragment, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void savesAnEpisodesPositionAndResumesThere() throws Exception {
        PlayerViewModel repository = start();
        repository.loadPodcastEpisodes(201, 1, 20);
        Await.value(repository.getRecentEntryLive(201), p -> p.episodes != null && p.episodes.size() == 20);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class);
        intent.putExtra("MP3_FILE", "http://media-files.example/vod/media/audios/LCAAC/station/episode_3001.m4a");
        intent.putExtra("MP3_FILE_TITLE", "Episódio 25");
        intent.putExtra("MP3_FILE_ARTIST", "Histórias do Jazz");
        intent.putExtra("MP3_ALBUM_IMAGE", "/upload/podcasts/ep201-square.jpg");
        // PlayerService takes 3001 from the fifth underscore-separated field of this string and
        // saves positions for that episode while it plays.
        intent.putExtra("MP3_FILE_INFO", "PODCAST_EPISODE_ID_201_3001_0");
        RuntimeEnvironment.getApplication().startForegroundService(intent);
        assertTrue(Await.until(() -> repository.getPlayerStateLive().getValue() == PlayerState.PlayerPlayingFile));
        // Polls until a position above 1000 reaches the stored row, which shows that saving
        // happens during playback.
        assertTrue(Await.until(() -> onExecutor(() -> repository.contentDao.getEpisodeExtraInfo(3001)).getCurrentPosition() > 1000));
        int saved = onExecutor(() -> repository.contentDao.getEpisodeExtraInfo(3001)).getCurrentPosition();

        // Destroying and clearing the service makes the next start create a new instance, so the
        // resume cannot rely on player state kept in memory.
        Await.service.destroy();
        Await.service = null;
        // The second start carries the saved value as MP3_START_POSITION, which the service hands
        // to playFrom.
        intent.putExtra("MP3_START_POSITION", saved);
        RuntimeEnvironment.getApplication().startForegroundService(intent);
        assertTrue(Await.until(() -> repository.getPlayerStateLive().getValue() == PlayerState.PlayerPlayingFile));
        ExoRadioPlayer player = (ExoRadioPlayer) Await.service.get().stationPlayer.player;
        // Seeked to on the first ready state, before the playing state is reported.
        assertTrue(player.player.getCurrentPosition() >= saved);
    }
}
