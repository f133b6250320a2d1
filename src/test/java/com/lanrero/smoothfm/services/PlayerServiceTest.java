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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest extends StandInTest {
    static final DbRadio JAZZ = new DbRadio(67, 2, "Smooth Jazz", "logo-jazz", null, "SmoothJazz",
            "nowplaying_smooth_jazz.xml", "SmoothJazz_%year-%month-%day.xml", null);

    PlayerViewModel repository;

    void send(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class);
        if (value instanceof DbRadio) intent.putExtra(extra, (DbRadio) value);
        else if (value instanceof Integer) intent.putExtra(extra, (int) value);
        else intent.putExtra(extra, (String) value);
        RuntimeEnvironment.getApplication().startForegroundService(intent);
    }

    boolean reaches(PlayerState state) {
        return Await.until(() -> repository.getPlayerStateLive().getValue() == state);
    }

    @Test
    public void playsAStationFromItsIntent() {
        repository = PlayerViewModel.initialize2(RuntimeEnvironment.getApplication());
        send("HLS_STREAM_RADIO", JAZZ);
        assertTrue(reaches(PlayerState.PlayerPlayingStream));
        assertEquals(67, repository.getCurrentRadioItem().getRadioId());
        // The station's now-playing feed reaches the repository under the station's name.
        assertTrue(Await.until(() -> repository.getNowPlayingLive().getValue() != null
                && "Smooth Jazz".equals(Nowplaying.Info.getRadioName(repository.getNowPlayingLive().getValue().amnInfo))));
    }

    @Test
    public void pausesAndResumes() {
        repository = PlayerViewModel.initialize2(RuntimeEnvironment.getApplication());
        send("HLS_STREAM_RADIO", JAZZ);
        assertTrue(reaches(PlayerState.PlayerPlayingStream));
        send("PAUSE_STREAM", "PAUSE_STREAM");
        assertTrue(reaches(PlayerState.PlayerPausedStream));
        send("UNPAUSE_STREAM", "UNPAUSE_STREAM");
        assertTrue(reaches(PlayerState.PlayerPlayingStream));
    }
}
