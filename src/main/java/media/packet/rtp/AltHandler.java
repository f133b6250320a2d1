package media.packet.rtp;

/**
 * RTP packets for AAC in the mpeg4-generic format (RFC 3640, AAC-hbr): each packet carries one
 * access unit behind a single 16-bit AU header of 13 bits size and 3 bits index.
 */
public class AltHandler extends RtpPacketProvider {

    @Override
    public void writePayload(byte[] buffer, int length, byte[] packetBytes, int offset) {
        // AU-headers-length in bits, big-endian: one 16-bit header.
        packetBytes[offset] = 0;
        packetBytes[offset + 1] = 16;
        // Size shifted left 3 leaves index 0: 300 bytes gives 0x0960, bytes 0x09 and 0x60. Lengths
        // of 8192 or more do not fit 13 bits.
        packetBytes[offset + 2] = (byte) (length >> 5);
        packetBytes[offset + 3] = (byte) ((length << 3) & 0xF8);
        System.arraycopy(buffer, 0, packetBytes, offset + 4, length);
    }

    @Override
    public int getPayloadLength(int length) {
        // The 4 header bytes written above.
        return length + 4;
    }

    @Override
    public String getMediaDescription() {
        StringBuilder config = new StringBuilder();
        for (byte b : format.getData()) {
            config.append(String.format("%02x", b & 0xFF));
        }
        return "a=rtpmap:97 mpeg4-generic/" + format.getSampleRate().getHertz() + "/" + format.getChannels().getCount() + "\r\n"
                + "a=fmtp:97 streamtype=5; profile-level-id=15; mode=AAC-hbr; config=" + config
                + "; SizeLength=13; IndexLength=3; IndexDeltaLength=3\r\n";
    }
}
