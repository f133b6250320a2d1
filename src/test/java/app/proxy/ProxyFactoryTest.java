/*
 * Exercises the two proxies from ProxyFactory against StandInServer. The default proxy serves the
 * remote stream locally over HTTP, as ADTS AAC or MPEG audio frames, and passes stream metadata to
 * the listener. The alternative proxy answers RTSP DESCRIBE, SETUP and PLAY, then sends
 * interleaved RTP. Both must stop fully: the client leaves CONNECTED and the local port refuses
 * connections. Further tests check that threads blocked on the server or on the stream format are
 * released by setReady, flush or the first frame, that RTP timestamps count samples, and that
 * DefaultTransport drops an FLV tag cut short.
 */
package app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.proxy.client.StreamClient;
import app.stream.core.net.proxy.decoder.transport.DefaultTransport;
import app.stream.decoder.AudioFrame;
import app.stream.decoder.StreamDecoder;
import media.packet.raw.RawPacketProvider;
import media.packet.rtp.AltHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyFactoryTest {
    static final String REMOTE = "http://radio.example/live/stream.flv";
    /**
     * The proxy's listener fills this list while the test thread polls it; a copy-on-write list
     * lets both use it without extra locking.
     */
    final List<Map<String, Object>> metadata = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        StandInServer.start();
    }

    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart (about 5 s), then returns the condition's final
        // value, so a success on the last check still counts.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
        return condition.getAsBoolean();
    }

    static void assertClosed(URI local) {
        // A successful connect fails the test; a refused one throws IOException, which is the
        // expected outcome.
        try (Socket socket = new Socket(local.getHost(), local.getPort())) {
            fail("the local end still accepts connections");
        } catch (IOException expected) {
            // refused
        }
    }

    @Test
    public void defaultProxyServesTheAudioOverHttpAndHandsOnTheMetadata() throws Exception {
        StreamProxy proxy = ProxyFactory.createDefaultProxy(metadata::add);
        String local = proxy.getProxyUrl(REMOTE);
        assertNotNull(local);
        // The local URL keeps the remote path, on a loopback port the proxy chooses.
        assertTrue(local.startsWith("http://127.0.0.1:") && local.endsWith("/live/stream.flv"));

        try (InputStream in = new URL(local).openStream()) {
            byte[] header = new byte[7];
            new DataInputStream(in).readFully(header);
            // An ADTS header of AAC LC, 44.1 kHz, mono, then the frame.
            assertEquals(0xFF, header[0] & 0xFF);
            assertEquals(0xF1, header[1] & 0xFF);
            assertEquals(0x50, header[2] & 0xFF);
        }
        assertTrue(waitFor(() -> !metadata.isEmpty()));
        assertEquals("onMetaData", metadata.get(0).get("name"));
        // assertEquals compares as objects here, so the stored value must be the Double 44100.0.
        assertEquals(44100.0, metadata.get(0).get("audiosamplerate"));

        proxy.stop();
        assertNotEquals(StreamClient.ClientState.CONNECTED, proxy.getClient().getState());
        assertClosed(URI.create(local));
    }

    @Test
    public void defaultProxyServesMp3AsMpegAudioFrames() throws Exception {
        StreamProxy proxy = ProxyFactory.createDefaultProxy(metadata::add);
        URLConnection connection = new URL(proxy.getProxyUrl("http://radio.example/live/mp3.flv")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals("audio/mpeg", connection.getContentType());
            byte[] header = new byte[2];
            new DataInputStream(in).readFully(header);
            // MPEG audio frame sync (11 bits), then layer III, which an ADTS header never has.
            assertEquals(0xFFE, ((header[0] & 0xFF) << 4) | ((header[1] & 0xE0) >> 4));
            assertEquals(0x02, header[1] & 0x06);
        }
        proxy.stop();
    }

    static String rtsp(OutputStream out, InputStream in, String request) throws IOException {
        // One fixed CSeq is enough, since the requests go one at a time on this connection.
        out.write((request + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.read());
        // 16 is the length of "Content-Length: "; without that header the body is empty.
        int length = head.indexOf("Content-Length: ") < 0 ? 0
                : Integer.parseInt(head.substring(head.indexOf("Content-Length: ") + 16).split("\r\n")[0]);
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        // ISO-8859-1 maps each byte to one char, so the SDP text comes back byte for byte.
        return head + new String(body, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void altProxyDescribesAacAndPlaysRtpOverRtsp() throws Exception {
        StreamProxy proxy = ProxyFactory.createAltProxy(metadata::add);
        URI local = URI.create(proxy.getProxyUrl(REMOTE));
        assertEquals("rtsp", local.getScheme());

        try (Socket socket = new Socket(local.getHost(), local.getPort())) {
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            String sdp = rtsp(out, in, "DESCRIBE " + local);
            assertTrue(sdp, sdp.startsWith("RTSP/1.0 200 OK"));
            assertTrue(sdp, sdp.contains("a=rtpmap:97 mpeg4-generic/44100/1"));
            assertTrue(sdp, sdp.contains("config=1208"));
            // interleaved=0-1 asks for RTP on channel 0 and RTCP on channel 1 of this same TCP
            // connection.
            assertTrue(rtsp(out, in, "SETUP " + local + "/trackID=0").contains("interleaved=0-1"));
            assertTrue(rtsp(out, in, "PLAY " + local).startsWith("RTSP/1.0 200 OK"));

            byte[] interleaved = new byte[6];
            // Interleaved framing is '$', a channel byte and a 2-byte length, followed by the RTP
            // packet, whose first two bytes land at indexes 4 and 5.
            new DataInputStream(in).readFully(interleaved);
            assertEquals('$', interleaved[0]);
            assertEquals(0x80, interleaved[4] & 0xC0); // RTP version 2
            // Masking with 0x7F drops the marker bit and leaves the payload type announced in the
            // SDP.
            assertEquals(97, interleaved[5] & 0x7F);

            proxy.stop();
            // The player's connection is closed with the proxy.
            assertTrue(waitFor(() -> {
                try {
                    // read returns -1 at end of stream; an exception also counts as closed.
                    return in.read(new byte[4096]) < 0;
                } catch (IOException e) {
                    return true;
                }
            }));
        }
        assertClosed(local);
    }

    @Test
    public void everyThreadWaitingForTheServerOrTheStreamFormatIsReleased() throws Exception {
        StreamProxy proxy = ProxyFactory.createDefaultProxy(metadata::add);
        RawPacketProvider raw = new RawPacketProvider();
        AltHandler rtp = new AltHandler();
        List<Object> results = new CopyOnWriteArrayList<>();
        List<Thread> waiters = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two waiters for each of the three blocking calls, six in all.
            waiters.add(new Thread(() -> results.add(proxy.server.waitUntilReady())));
            waiters.add(new Thread(() -> results.add(String.valueOf(raw.getMimeType()))));
            waiters.add(new Thread(() -> results.add(rtp.buildSdp("/live/stream.flv").contains("mpeg4-generic/22050/1"))));
        }
        waiters.forEach(Thread::start);
        // The pause lets the threads block before the releases below.
        Thread.sleep(300);
        proxy.server.setReady();
        // Stopped before any audio arrived: there is no type to give.
        raw.flush();
        rtp.onFrame(new AudioFrame(AudioFrame.AudioCodec.AAC, AudioFrame.SampleRate.RATE_22K, AudioFrame.ChannelLayout.MONO, new byte[]{0x13, (byte) 0x88}));
        for (Thread waiter : waiters) waiter.join(2000);
        // The two waitUntilReady results and the two SDP checks give the four true values; the
        // MIME results are strings, "null" for a missing type, which Collections.frequency does
        // not count as true.
        assertEquals(6, results.size());
        assertEquals(4, Collections.frequency(results, true));
    }

    @Test
    public void rtpTimestampsCountTheSamplesOfA22kHzStream() {
        AltHandler rtp = new AltHandler();
        rtp.onFrame(new AudioFrame(AudioFrame.AudioCodec.AAC, AudioFrame.SampleRate.RATE_22K, AudioFrame.ChannelLayout.MONO, new byte[]{0x13, (byte) 0x88}));
        // One second of a 22050 Hz stream.
        assertEquals(22050, rtp.calculateTimestamp(1000));
    }

    @Test
    public void aTagCutShortByTheEndOfTheStreamIsDropped() throws Exception {
        byte[] flv = Files.readAllBytes(Paths.get("stubs/data/media/stream.flv"));
        // Tag boundaries: a 9-byte header and a 4-byte size, then per tag 11 + size + 4 bytes.
        List<Integer> audioSizes = new ArrayList<>();
        // 13 is the 9-byte FLV header plus the first 4-byte previous-tag size.
        int at = 13;
        for (int tag = 0; tag < 6; tag++) {
            // The byte at at is the tag type, and the next three bytes are the big-endian data
            // size; type 8 marks an audio tag.
            int size = ((flv[at + 1] & 0xFF) << 16) | ((flv[at + 2] & 0xFF) << 8) | (flv[at + 3] & 0xFF);
            if (flv[at] == 8) audioSizes.add(size);
            at += 11 + size + 4;
        }
        // 11 header bytes plus 3 data bytes means the seventh tag is cut inside its data, so it
        // never completes.
        int cut = at + 11 + 3; // into the header's data of the seventh tag

        List<Integer> frames = new CopyOnWriteArrayList<>();
        List<AudioFrame> configs = new CopyOnWriteArrayList<>();
        DefaultTransport transport = new DefaultTransport();
        transport.setDataListener(new StreamDecoder.DataListener() {
            @Override
            public void onFrame(AudioFrame frame) {
                configs.add(frame);
            }

            @Override
            public void onData(byte[] data, int length, int timestampMs) {
                frames.add(length);
            }
        });
        transport.start();
        // offer hands the transport only the first cut bytes.
        assertTrue(transport.offer(flv, cut));
        // The sequence header configures; each complete raw frame goes on without its 2-byte AAC header.
        assertTrue(waitFor(() -> frames.size() == audioSizes.size() - 1));
        transport.stop();
        // The pause after stop gives any late callback time to appear in the counts.
        Thread.sleep(100);
        assertEquals(1, configs.size());
        assertEquals(AudioFrame.AudioCodec.AAC, configs.get(0).getCodec());
        assertEquals(audioSizes.size() - 1, frames.size());
        // An audio tag of size 200 would give a frame of 198.
        assertEquals(audioSizes.get(1) - 2, (int) frames.get(0));
    }
}
