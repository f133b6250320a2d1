/*
 * Exercises the video view models for a paged list of video articles and for one article's detail.
 * PlayerViewModel.initialize runs first in each test with the application context. Await.value
 * waits until the LiveData gives a value that passes the predicate, or returns null after ten
 * seconds.
 */
package app.ui.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.api.ApiTemDeVerBody;

import app.data.PlayerViewModel;
import app.data.StandInTest;
import app.data.VideoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest extends StandInTest {

    @Test
    public void pagesVideoArticlesIntoTheDatabase() {
        PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        VideosViewModel videos = new VideosViewModel();
        // The list starts with 20 entries. After loadPage(1) the same LiveData must reach 26, so
        // the second page is added to the first rather than replacing it.
        assertNotNull(Await.value(videos.getVideos(), list -> list.size() == 20));

        videos.loadPage(1);

        List<VideoEntry> all = Await.value(videos.getVideos(), list -> list.size() == 26);
        assertNotNull(all);
    }

    @Test
    public void loadsAnArticlesVideosAndNothingForAnUnknownOne() {
        PlayerViewModel.initialize(RuntimeEnvironment.getApplication());
        VideoDetailViewModel detail = new VideoDetailViewModel();

        detail.loadVideoDetail(900);
        ApiTemDeVerBody article = Await.value(detail.getVideoDetail(), a -> a.getId() == 900);
        assertEquals("Vídeo 1: concerto 900", article.getTitle());
        assertEquals(2, article.getVideos().size());
        assertEquals("kL9mN1pQ3rS", article.getVideos().get(1).getVideoId());

        // The same LiveData is reused, so waiting on id 4711 skips any leftover value for 900. An
        // unknown article yields a body whose video detail is null.
        detail.loadVideoDetail(4711);
        ApiTemDeVerBody unknown = Await.value(detail.getVideoDetail(), a -> a.getId() == 4711);
        assertNull(unknown.getVideoDetail());
    }
}
