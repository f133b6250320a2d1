package media.packet.raw;

import app.io.util.DebugLog;
import app.stream.decoder.AudioFrame;
import media.packet.Packet;
import media.packet.PacketProvider;

public class RawPacketProvider extends PacketProvider {

    public RawReadyListener listener;

    // AudioConfig handling
    public AudioFrame format;
    public final Object lock = new Object();
    public boolean configured = false;

    // Set to false by deactivate() to stop waiting for the config
    public volatile boolean active = true;

    //
    // PacketProvider implementation
    //

    @Override
    public Packet createPacket() {
        // Initial 512-byte buffer; copyFrom() grows it for larger input.
        return new RawPacket(512);
    }

    @Override
    public void flush() {
        // Ready packets are returned to the free pool first, then any thread blocked in
        // getMimeType() is released, and the provider must see onFrame() again before it counts as
        // configured.
        super.flush();
        deactivate();
        synchronized (lock) {
            configured = false;
        }
    }

    //
    // DataListener implementation
    //

    @Override
    public void onFrame(AudioFrame format) {
        // format is written before markConfigured() so a waiter woken by the notify reads the new
        // format.
        this.format = format;
        markConfigured();
    }

    @Override
    public void onData(byte[] buffer, int length, int timestampMs) {
        RawPacket packet = (RawPacket) obtain();
        packet.copyFrom(buffer, length);
        enqueue(packet);
    }

    //
    // Public methods
    //

    public boolean isConfigured() {
        synchronized (lock) {
            return configured;
        }
    }

    public void markConfigured() {
        synchronized (lock) {
            configured = true;
            lock.notifyAll();
        }
        // The listener is called outside the lock so its callback cannot block other lock users.
        if (listener != null) {
            listener.onReady();
        }
    }

    public interface RawReadyListener {
        void onReady();
    }

    public void setListener(RawReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks until onFrame() arrives or deactivate() is called; it sets active to true first so a
     * deactivate() from an earlier wait does not end this one early. Returns null on interrupt,
     * when deactivated before any format arrived, or for codecs other than MP3 and AAC.
     */
    public String getMimeType() {
        synchronized (lock) {
            active = true;
            try {
                while (active && !configured) {
                    DebugLog.logDebug("RawPacketProvider", "Waiting for AudioConfig to be received");
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // Reached also after deactivate() without configuration, when format may still be null.
        if (format == null) {
            return null;
        }
        switch (format.getCodec()) {
            case MP3:
                return "audio/mpeg";
            case AAC:
                return "audio/aac";
            default:
                return null;
        }
    }

    public void deactivate() {
        synchronized (lock) {
            active = false;
            // Every waiter wakes; the loop rechecks active and configured after waking.
            lock.notifyAll();
        }
    }
}
