/*
 * Answers one player's RTSP requests on a loopback socket and sends RTP to it over that same
 * connection. session reads each request line and its headers, and answer replies through reply.
 * PLAY starts a sender thread that runs sendPackets, which calls sendPacket per packet, while the
 * session thread goes on reading requests. reply and sendPacket write to out under the same lock,
 * so the bytes of a response and of a packet never mix. TEARDOWN, an SDP failure or the end of the
 * input ends the session.
 */
package app.rtsp.protocol;

import app.io.util.DebugLog;
import app.stream.server.LoopbackServer;
import media.packet.Packet;
import media.packet.rtp.RtpPacketProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the RTP packets to one player over RTSP on loopback: OPTIONS, DESCRIBE (the handler's
 * SDP), SETUP (RTP interleaved on the RTSP connection, channel 0), PLAY and TEARDOWN.
 */
public class AltServer extends LoopbackServer {
    /**
     * The server serves one player, so every SETUP, PLAY and TEARDOWN reply carries this same
     * session id.
     */
    public static final String SESSION = "1";

    public Thread sender;

    public AltServer() {
        super("rtsp");
    }

    @Override
    public void session(Socket socket) throws IOException {
        out = socket.getOutputStream();
        // ISO-8859-1 maps each byte to one char, so request bytes pass through unchanged.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        for (String requestLine = in.readLine(); requestLine != null; requestLine = in.readLine()) {
            // Blank lines between requests are skipped rather than read as a request.
            if (requestLine.isEmpty()) continue;
            Map<String, String> headers = new HashMap<>();
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                int colon = line.indexOf(':');
                // Names are lowercased so the CSeq header is found under "cseq" in whatever case
                // the player sends it; lines without a colon are ignored.
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            DebugLog.logDebug("Server", "< " + requestLine);
            String[] request = requestLine.split(" ");
            // A request line with only a method passes an empty URL. A false answer ends the loop
            // and so the session.
            if (!answer(request[0], request.length > 1 ? request[1] : "", headers.get("cseq"))) {
                break;
            }
        }
    }

    /** Answers one request; false once the session is torn down. */
    public final boolean answer(String method, String url, String cseq) throws IOException {
        switch (method) {
            case "OPTIONS":
                reply(cseq, "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n", "");
                return true;
            case "DESCRIBE": {
                // The SDP is built for the path of the requested URL; null means the provider's
                // media cannot be described, and the session ends.
                String sdp = ((RtpPacketProvider) provider).buildSdp(URI.create(url).getPath());
                if (sdp == null) {
                    onError(StateListener.ErrorReason.WRONG_MEDIA_TYPE);
                    return false;
                }
                // Content-Base ends in a slash so that relative control URLs resolve beneath the
                // requested one.
                reply(cseq, "Content-Base: " + url + "/\r\nContent-Type: application/sdp\r\n", sdp);
                return true;
            }
            case "SETUP":
                // Whatever transport the player asks for, the answer is TCP interleaved on
                // channels 0 and 1; sendPacket uses channel 0.
                reply(cseq, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: " + SESSION + "\r\n", "");
                return true;
            case "PLAY":
                // The sequence number is masked to 16 bits and the timestamp printed unsigned, so
                // an int timestamp of -1 reads 4294967295 rather than a negative number.
                reply(cseq, "Session: " + SESSION + "\r\nRTP-Info: url=" + url + ";seq=" + (((RtpPacketProvider) provider).getSequenceNumber() & 0xFFFF)
                        + ";rtptime=" + Integer.toUnsignedString(((RtpPacketProvider) provider).getTimestamp()) + "\r\n", "");
                onClientConnected();
                // Packets go out on their own thread because this thread must keep reading
                // requests such as TEARDOWN.
                sender = new Thread(this::sendPackets, "StreamingProxy AltServer sender");
                sender.start();
                return true;
            case "TEARDOWN":
                reply(cseq, "Session: " + SESSION + "\r\n", "");
                setStopping();
                return false;
            default:
                // Null headers make reply answer 501 Not Implemented; the session goes on.
                reply(cseq, null, "");
                return true;
        }
    }

    public final void reply(String cseq, String headers, String body) throws IOException {
        String status = headers != null ? " 200 OK" : " 501 Not Implemented";
        byte[] content = body.getBytes(StandardCharsets.ISO_8859_1);
        // The header block ends with an empty line; Content-Length appears only for a non-empty
        // body, counted in ISO-8859-1 bytes, one per char.
        String response = RtspVersion.RTSP_1_0 + status + "\r\nCSeq: " + cseq + "\r\n" + (headers != null ? headers : "")
                + (content.length > 0 ? "Content-Length: " + content.length + "\r\n" : "") + "\r\n";
        synchronized (this) {
            out.write(response.getBytes(StandardCharsets.ISO_8859_1));
            out.write(content);
            out.flush();
        }
    }

    /** Interleaved RTP: '$', the channel, the length, then the packet. */
    @Override
    public void sendPacket(Object packet) {
        Packet rtp = (Packet) packet;
        try {
            synchronized (this) {
                // The 4-byte prefix is '$', channel 0 and the length big-endian: a 1400-byte
                // packet, 0x0578, gives 0x05 then 0x78.
                out.write(new byte[]{'$', 0, (byte) (rtp.getLength() >> 8), (byte) rtp.getLength()});
                out.write(rtp.getBytes(), 0, rtp.getLength());
                out.flush();
            }
        } catch (IOException e) {
            // A failed write is reported as a send error and the packet is dropped.
            onError(StateListener.ErrorReason.SEND_RESPONSE);
        }
    }
}
