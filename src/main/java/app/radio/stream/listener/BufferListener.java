package app.radio.stream.listener;

/** Receives the now-playing XML that the stream or its feed carries. */
public interface BufferListener {
    /**
     * Called with each XML payload as it comes; parsing it is left to the receiver.
     */
    void onMetadataReceived(String xml);
}
