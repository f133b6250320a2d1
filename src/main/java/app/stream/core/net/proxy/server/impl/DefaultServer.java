/*
 * Serves the raw packets to one player as a plain HTTP response on a loopback socket. The server
 * becomes ready when the provider's listener fires while the state is still NOTREADY. A session
 * skips the player's request, writes the status and MIME type, then sends packets on the same
 * thread until the connection ends; sendPacket puts an ADTS header before each AAC frame.
 */
package app.stream.core.net.proxy.server.impl;

import app.io.util.DebugLog;
import app.stream.decoder.AudioFrame;
import app.stream.server.LoopbackServer;
import media.packet.Packet;
import media.packet.PacketProvider;
import media.packet.raw.RawPacketProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves the raw packets over HTTP on loopback to one player: after the player's request it
 * answers with the stream's MIME type and then writes each frame, an AAC frame behind an ADTS
 * header.
 */
public class DefaultServer extends LoopbackServer {

    public DefaultServer() {
        super("http");
    }

    @Override
    public void dispatch(PacketProvider packetProvider) {
        super.dispatch(packetProvider);
        ((RawPacketProvider) packetProvider).setListener(() -> {
            // Checked under stateLock so that only a call made while NOTREADY makes the server
            // ready, and later calls change nothing.
            synchronized (stateLock) {
                if (state == ServerState.NOTREADY) {
                    setReady();
                }
            }
        });
    }

    @Override
    public void session(Socket socket) throws IOException {
        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        // The request is logged but not used: any request gets the same stream.
        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
            DebugLog.logDebug("Server", "< " + line);
        }
        String mimeType = ((RawPacketProvider) provider).getMimeType();
        // Without a MIME type no answer is sent and the session ends.
        if (mimeType == null) {
            onError(StateListener.ErrorReason.WRONG_MEDIA_TYPE);
            return;
        }
        out = socket.getOutputStream();
        // There is no Content-Length: the body runs until the connection closes.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + mimeType + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        onClientConnected();
        sendPackets();
    }

    @Override
    public void sendPacket(Object packet) {
        Packet raw = (Packet) packet;
        AudioFrame format = ((RawPacketProvider) provider).format;
        try {
            if (format.getCodec() == AudioFrame.AudioCodec.AAC) {
                out.write(adtsHeader(format, raw.getLength()));
            }
            out.write(raw.getBytes(), 0, raw.getLength());
        } catch (IOException e) {
            onError(StateListener.ErrorReason.SEND_RESPONSE);
        }
    }

    /** The 7-byte ADTS header that lets a player read a raw AAC frame of the stream's format. */
    public static byte[] adtsHeader(AudioFrame format, int length) {
        // The profile is the AAC object type minus one; the rate index is read as in the sequence
        // header.
        int profile = ((format.getData()[0] & 0xFF) >> 3) - 1;
        int rateIndex = ((format.getData()[0] & 0x07) << 1) | ((format.getData()[1] & 0xFF) >> 7);
        int channels = format.getChannels().getCount();
        int frameLength = length + 7;
        // For config 0x12 0x10, stereo and a 200-byte frame: profile 1, index 4 and frame length
        // 207 give FF F1 50 80 19 FF FC. 0xF1 marks MPEG-4 without CRC, and the last bits hold
        // buffer fullness 0x7FF and a raw block count of 0.
        return new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) ((profile << 6) | (rateIndex << 2) | (channels >> 2)),
                (byte) (((channels & 3) << 6) | (frameLength >> 11)), (byte) ((frameLength >> 3) & 0xFF),
                (byte) (((frameLength & 7) << 5) | 0x1F), (byte) 0xFC};
    }
}
