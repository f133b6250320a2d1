/*
 * Runs an FLV demultiplexer on its own thread over the input buffer captured at onStart. demux
 * checks the file header, then reads each tag as an 11-byte header, its body and the 4-byte size
 * that follows. Audio tags go to onAudio, which emits a format frame and then raw frames; script
 * tags go to onScript, which turns AMF values into a map. The thread ends at the end of the
 * stream, on a bad header or read error, or when running turns false.
 */
package app.stream.core.net.proxy.decoder.transport;

import amf.data.AmfBoolean;
import amf.data.AmfFactory;
import amf.data.AmfNumber;
import amf.data.AmfObject;
import amf.data.AmfString;
import amf.data.AmfValue;
import amf.data.EcmaArray;
import app.codec.ByteCodec;
import app.io.util.DebugLog;
import app.stream.decoder.AudioFrame;
import app.stream.decoder.StreamDecoder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Demultiplexes an FLV stream read from the buffer: an AAC sequence header, or the first MP3 tag,
 * becomes the AudioFrame that configures the packet handler, each raw AAC or MP3 frame goes on
 * with its timestamp in milliseconds, and a script-data tag (onMetaData, onCuePoint) becomes a
 * metadata map, sent when playback reaches its timestamp. A tag cut short by the end of the stream
 * is dropped.
 */
public class DefaultTransport extends StreamDecoder {
    /**
     * Tag types as stored in the low five bits of a tag header's first byte.
     */
    public static final int TAG_AUDIO = 8;
    public static final int TAG_SCRIPT = 18;

    public Thread reader;
    /**
     * Set once the MP3 format frame is emitted, so that frame goes out only once per start.
     */
    public boolean mp3Configured;

    @Override
    public void onStart() {
        // The buffer is captured into a local so the thread keeps reading the stream that was
        // current at start.
        final InputStream in = buffer;
        mp3Configured = false;
        reader = new Thread(() -> demux(in), "StreamingProxy DefaultTransport");
        reader.start();
    }

    @Override
    public void onStop() {
        if (reader != null) {
            reader.interrupt();
        }
    }

    public final void demux(InputStream in) {
        try {
            byte[] header = readFully(in, 9);
            if (header[0] != 'F' || header[1] != 'L' || header[2] != 'V') {
                DebugLog.logError("StreamContainerDecoder", "Not an FLV stream");
                return;
            }
            // Bytes 5-8 give the header's size; this skips what is left of it plus the 4-byte size
            // of the tag before the first. With the usual size 9 it skips 4 bytes.
            readFully(in, ByteCodec.readInt32(header, 5, true) - 9 + 4);
            while (running) {
                byte[] tagHeader = readFully(in, 11);
                int size = ByteCodec.readUInt24(tagHeader, 1, true);
                // Byte 7 is the timestamp's high byte: bytes 00 10 00 and then 01 give 4096 +
                // 16777216 = 16781312 ms.
                int timestamp = ByteCodec.readUInt24(tagHeader, 4, true) | ((tagHeader[7] & 0xFF) << 24);
                byte[] data = readFully(in, size);
                // The trailing previous-tag size is read and ignored.
                readFully(in, 4);
                if ((tagHeader[0] & 0x1F) == TAG_AUDIO) {
                    onAudio(data, timestamp);
                } else if ((tagHeader[0] & 0x1F) == TAG_SCRIPT) {
                    onScript(data, timestamp);
                }
            }
        } catch (EOFException e) {
            DebugLog.logDebug("StreamContainerDecoder", "Stream ended");
        } catch (IOException e) {
            DebugLog.logError("StreamContainerDecoder", "Bad tag: " + e);
        }
    }

    public final void onAudio(byte[] data, int timestamp) {
        // The upper four bits of the first byte name the codec: 2 is MP3 and 10 is AAC; tags of
        // any other codec are dropped.
        if (data.length >= 1 && (data[0] & 0xF0) >> 4 == 2) {
            if (!mp3Configured) {
                // An MP3 tag's flags give the rate (bits 3-2) and mono or stereo (bit 0).
                int rateIndex = (data[0] >> 2) & 0x03;
                // A first byte of 0x2F gives rate index 3, so 44 kHz, and bit 0 set, so stereo.
                AudioFrame.SampleRate rate = rateIndex == 3 ? AudioFrame.SampleRate.RATE_44K
                        : rateIndex == 2 ? AudioFrame.SampleRate.RATE_22K : AudioFrame.SampleRate.UNKNOWN;
                AudioFrame.ChannelLayout channels = (data[0] & 0x01) == 1 ? AudioFrame.ChannelLayout.STEREO : AudioFrame.ChannelLayout.MONO;
                // The MP3 format frame carries no config bytes.
                emitFrame(new AudioFrame(AudioFrame.AudioCodec.MP3, rate, channels, new byte[0]));
                mp3Configured = true;
            }
            // Every MP3 tag, the first one too, drops its single flag byte and goes on as data.
            byte[] frame = new byte[data.length - 1];
            System.arraycopy(data, 1, frame, 0, frame.length);
            emitData(frame, frame.length, timestamp);
            return;
        }
        if (data.length < 2 || (data[0] & 0xF0) >> 4 != 10) {
            return; // AAC and MP3 only
        }
        // The second byte is the AAC packet type: 0 is a sequence header, anything else a raw
        // frame.
        if (data[1] == 0) {
            byte[] config = new byte[data.length - 2];
            System.arraycopy(data, 2, config, 0, config.length);
            // FLV marks every AAC tag 44 kHz stereo: the AudioSpecificConfig has the real values.
            int rateIndex = ((config[0] & 0x07) << 1) | ((config[1] & 0xFF) >> 7);
            // The rate index spans the low three bits of byte 0 and the top bit of byte 1: config
            // 0x12 0x10 gives (2 << 1) | 0 = 4, so 44 kHz, and channel configuration (0x10 >> 3) &
            // 0x0F = 2, so stereo. Only a configuration of 1 counts as mono.
            AudioFrame.SampleRate rate = rateIndex == 4 ? AudioFrame.SampleRate.RATE_44K
                    : rateIndex == 7 ? AudioFrame.SampleRate.RATE_22K : AudioFrame.SampleRate.UNKNOWN;
            AudioFrame.ChannelLayout channels = ((config[1] >> 3) & 0x0F) == 1 ? AudioFrame.ChannelLayout.MONO : AudioFrame.ChannelLayout.STEREO;
            emitFrame(new AudioFrame(AudioFrame.AudioCodec.AAC, rate, channels, config));
        } else {
            // Raw AAC frames drop both header bytes.
            byte[] frame = new byte[data.length - 2];
            System.arraycopy(data, 2, frame, 0, frame.length);
            emitData(frame, frame.length, timestamp);
        }
    }

    public final void onScript(byte[] data, int timestamp) throws IOException {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        Map<String, Object> metadata = new LinkedHashMap<>();
        // The first AMF value is the event name, such as onMetaData; the second holds the
        // properties.
        metadata.put("name", toJava(AmfFactory.read(dis)));
        AmfValue values = AmfFactory.read(dis);
        // An ECMA array or an object gives properties; any other value leaves only the name in the
        // map, which keeps entries in the order they were read.
        Map<String, AmfValue> properties = values instanceof EcmaArray ? ((EcmaArray) values).getProperties()
                : values instanceof AmfObject ? ((AmfObject) values).properties : new LinkedHashMap<>();
        for (Map.Entry<String, AmfValue> property : properties.entrySet()) {
            metadata.put(property.getKey(), toJava(property.getValue()));
        }
        // Sent with the tag's timestamp so the handler can deliver it when playback reaches that
        // point.
        sendMetadata(metadata, timestamp);
    }

    /**
     * Strings, numbers and booleans become their Java values; anything else becomes its toString
     * form.
     */
    public static Object toJava(AmfValue value) {
        if (value instanceof AmfString) return ((AmfString) value).getValue();
        if (value instanceof AmfNumber) return ((AmfNumber) value).getValue();
        if (value instanceof AmfBoolean) return ((AmfBoolean) value).getValue();
        return value.toString();
    }

    public static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        // read may return fewer bytes than asked, so it loops; a -1 before the end throws
        // EOFException, which demux takes as the end of the stream.
        for (int read = 0; read < length; ) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) throw new EOFException();
            read += n;
        }
        return bytes;
    }
}
