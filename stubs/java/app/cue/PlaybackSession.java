package app.cue;

import android.os.Bundle;

/**
 * Stand-in for the session type of a vendor's streaming SDK that no registry serves: the two
 * callbacks through which a session reports its state codes and its cue metadata.
 */
public abstract class PlaybackSession {

    public interface StateCallback {
        void onStateChanged(PlaybackSession playbackSession, int state);
    }

    public interface MetadataCallback {
        void onMetadata(PlaybackSession playbackSession, Bundle metadata);
    }
}
