package app.data;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import com.squareup.picasso.PicassoProvider;

import standin.StandInServer;

/** Base of the tests that run against the stand-in servers, each with a fresh repository. */
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // The libraries pick their Android behaviour by this name (Retrofit: callbacks on the
        // main thread), as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        // Robolectric does not create the manifest's content providers as the system does.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lanrero.smoothfm.com.squareup.picasso");
        server = StandInServer.start();
        // Reset so each test builds its own repository, database and service rather than reusing
        // the last test's.
        PlayerViewModel.instance = null;
        AppDatabase.instance = null;
        Await.service = null;
    }

    @After
    public void stopRepository() {
        // The service goes first, since its player reports into the repository.
        if (Await.service != null) Await.service.destroy();
        // Stopped so polling does not carry into the next test.
        if (PlayerViewModel.instance != null) PlayerViewModel.instance.stopPolling();
        PlayerViewModel.instance = null;
        AppDatabase.instance = null;
        Await.service = null;
    }
}
