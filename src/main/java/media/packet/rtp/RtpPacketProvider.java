/*
 * Turns decoder callbacks into queued RTP packets and an SDP description. onFrame() stores the
 * audio format and marks the provider configured, which wakes threads blocked in buildSdp() and
 * tells the listener. Each onData() call fills a pooled packet with the next sequence number and a
 * timestamp derived from milliseconds and the sample rate. The subclass then writes the payload
 * after the 12-byte header. flush() recycles ready packets, ends any wait and clears configured,
 * so a later buildSdp() waits for a new format.
 */
package media.packet.rtp;

import app.io.util.DebugLog;
import app.stream.decoder.AudioFrame;
import media.packet.Packet;
import media.packet.PacketProvider;

public abstract class RtpPacketProvider extends PacketProvider {

    public RtpListener listener;

    // AudioConfig handling
    public AudioFrame format;
    /**
     * Guards configured and is the monitor that buildSdp() waits on.
     */
    public final Object lock = new Object();
    public boolean configured = false;

    // Set to false by deactivate() to stop waiting for the config
    public volatile boolean active = true;

    // RTP sequence number
    public short sequenceNumber = 0;

    //
    // PacketProvider implementation
    //

    @Override
    public Packet createPacket() {
        // A 512-byte payload gives a 524-byte packet. The header template is applied once, so
        // onData() only rewrites the sequence number and timestamp.
        return new RtpPacket(512, true);
    }

    @Override
    public void flush() {
        super.flush();
        // Deactivating wakes any buildSdp() waiter before configured is cleared.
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
        this.format = format;
        markConfigured();
    }

    @Override
    public void onData(byte[] buffer, int length, int timestampMs) {
        RtpPacket packet = (RtpPacket) obtain();
        // Must run before writePayload() so the array can hold the payload after offset 12.
        packet.setPayloadLength(getPayloadLength(length));

        packet.setSequenceNumber(sequenceNumber);
        // The short wraps from 32767 to -32768, which is 0x7FFF to 0x8000 on the wire, the normal
        // 16-bit rollover.
        sequenceNumber++;

        packet.setTimestamp(calculateTimestamp(timestampMs));
        writePayload(buffer, length, packet.getBytes(), 12);
        enqueue(packet);
    }

    public abstract void writePayload(byte[] buffer, int length, byte[] packetBytes, int offset);

    public short getSequenceNumber() {
        RtpPacket packet = (RtpPacket) readyQueue.peek();
        // Reports the oldest queued packet's number, or the next number to assign when the queue
        // is empty.
        return packet != null ? packet.getSequenceNumber() : sequenceNumber;
    }

    public int getTimestamp() {
        RtpPacket packet = (RtpPacket) readyQueue.peek();
        // The 32 bits of the RTP timestamp; a set high bit reads negative here.
        return packet != null ? packet.getTimestamp() : 0;
    }

    /**
     * Relies on format having been stored by onFrame().
     */
    public int calculateTimestamp(int timestampMs) {
        // Milliseconds times samples per millisecond, truncated to int; for example, 1000 ms at
        // 22.05 kHz gives 22050.
        return (int) (timestampMs * format.getSampleRate().getKiloHertz());
    }

    public abstract int getPayloadLength(int length);

    public String buildSdp(String path) {
        synchronized (lock) {
            // Reset so that a deactivate() from an earlier wait does not end this one early.
            active = true;
            try {
                // The loop rechecks after every wake-up and exits once configured or deactivated.
                while (active && !configured) {
                    DebugLog.logDebug("RtpPacketProvider", "Waiting for AudioConfig to be received");
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored and no SDP is produced.
                return null;
            }
        }
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- 1376540094 9376540094 IN IP4 127.0.0.1\r\n");
        sdp.append("s= \r\n");
        sdp.append("c=IN IP4 0.0.0.0\r\n");
        sdp.append("a=control:*\r\n");
        sdp.append("a=range:npt=0-86400\r\n");
        sdp.append("t=0 0\r\n");
        // Payload type 97 matches the one written into HEADER.
        sdp.append("m=audio 0 RTP/AVP ")
                .append(97)
                .append("\r\n");
        sdp.append("b=RR:0\r\n");
        sdp.append("b=RS:0\r\n");
        // Per-stream control attribute built from the caller's path.
        sdp.append("a=control:")
                .append(path)
                .append("\r\n");
        sdp.append(getMediaDescription());
        return sdp.toString();
    }

    public abstract String getMediaDescription();

    public boolean isConfigured() {
        synchronized (lock) {
            return configured;
        }
    }

    /**
     * With no listener set, the error is not reported anywhere.
     */
    public void notifyError(RtpListener.ErrorType type) {
        if (listener != null) {
            listener.onError(type);
        }
    }

    public void markConfigured() {
        synchronized (lock) {
            configured = true;
            // Every thread waiting in buildSdp() wakes.
            lock.notifyAll();
        }
        // Called after the lock is released, so listener code never runs while holding lock.
        if (listener != null) {
            listener.onReady();
        }
    }

    public interface RtpListener {
        void onReady();
        void onError(ErrorType type);
        enum ErrorType {UNKNOWN, WRONG_MEDIA_TYPE}
    }

    public void setListener(RtpListener listener) {
        this.listener = listener;
    }

    public void deactivate() {
        synchronized (lock) {
            // Being volatile, the new value is seen by threads outside the lock, and notifyAll()
            // ends any buildSdp() wait.
            active = false;
            lock.notifyAll();
        }
    }
}
