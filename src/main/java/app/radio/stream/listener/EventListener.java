package app.radio.stream.listener;

/** Receives the playing position and the duration, in milliseconds. */
public interface EventListener {
    /**
     * Both values are in milliseconds. MainActivity shows the position as mm:ss and uses the
     * duration as the seek bar's maximum.
     */
    void onProgress(int position, int duration);
}
