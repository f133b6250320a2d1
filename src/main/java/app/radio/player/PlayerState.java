package app.radio.player;

/**
 * The player's state as every screen observes it: no player, or starting, buffering, playing or
 * paused for a live stream, a file (podcast episode) or a preview clip.
 */
public enum PlayerState {
    /**
     * NoPlayer means nothing is loaded; the bottom bar's button then starts the current station.
     */
    NoPlayer,
    PlayerStartingStream,
    PlayerBufferingStream,
    PlayerPlayingStream,
    PlayerPausedStream,
    PlayerStartingFile,
    PlayerBufferingFile,
    PlayerPlayingFile,
    PlayerPausedFile,
    PlayerStartingPreview,
    PlayerBufferingPreview,
    PlayerPlayingPreview,
    PlayerPausedPreview
}
