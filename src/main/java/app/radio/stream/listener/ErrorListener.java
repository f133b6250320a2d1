package app.radio.stream.listener;

/** Kept by the players for errors outside playback; none reports through it yet. */
public interface ErrorListener {
}
