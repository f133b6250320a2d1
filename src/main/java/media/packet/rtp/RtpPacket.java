/*
 * Lays out an RTP packet in one array: a 12-byte fixed header followed by the payload, with length
 * counting both. The static block builds HEADER by running the setters on a zero-payload packet.
 * That gives version 2, marker set, payload type 97, and zero sequence, timestamp and SSRC.
 * Packets built with applyHeader start from that template. Each setter rewrites its bit field in
 * place, and multi-byte fields are big-endian.
 */
package media.packet.rtp;

import media.packet.Packet;

public class RtpPacket implements Packet {
    public static final byte[] HEADER;

    static {
        // A zero payload gives exactly the 12-byte array that the header setters write into.
        RtpPacket headerPacket = new RtpPacket(0, false);
        headerPacket.setVersion(2);
        headerPacket.setPadding(false);
        headerPacket.setExtension(false);
        headerPacket.setCsrcCount(0);
        headerPacket.setMarker(true);
        headerPacket.setPayloadType(97);
        headerPacket.setSequenceNumber((short) 0);
        headerPacket.setTimestamp(0);
        headerPacket.setSsrc(0);
        HEADER = new byte[12];
        System.arraycopy(headerPacket.getBytes(), 0, HEADER, 0, 12);
    }

    public byte[] data;
    public int length;

    public RtpPacket(int payloadLength, boolean applyHeader) {
        setPayloadLength(payloadLength);
        if (applyHeader) {
            System.arraycopy(HEADER, 0, data, 0, 12);
        }
    }


    public short getSequenceNumber() {
        // Bytes 2 and 3, big-endian; 0x01 and 0x02 read as 258.
        return (short) (((data[2] & 0xFF) << 8) | (data[3] & 0xFF));
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    public int getTimestamp() {
        return ((data[4] & 0xFF) << 24) | ((data[5] & 0xFF) << 16) | ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
    }

    public void setCsrcCount(int csrcCount) {
        // The CSRC count takes the low four bits of byte 0, and the upper four bits are kept.
        data[0] = (byte) ((data[0] & 0xF0) | csrcCount);
    }

    public void setExtension(boolean extension) {
        data[0] = (byte) ((data[0] & 0xEF) | (extension ? 0x10 : 0x00));
    }

    public void setMarker(boolean marker) {
        data[1] = (byte) ((data[1] & 0x7F) | (marker ? 0x80 : 0x00));
    }

    public void setPadding(boolean padding) {
        data[0] = (byte) ((data[0] & 0xDF) | (padding ? 0x20 : 0x00));
    }

    @Override
    public int getLength() {
        return length;
    }

    public void setPayloadLength(int payloadLength) {
        int length = payloadLength + 12;
        if (data == null || data.length < length) {
            byte[] oldData = data;
            data = new byte[length];
            if (oldData != null) {
                // Only the 12 header bytes carry over; the payload is expected to be rewritten.
                // For example, payload 600 needs 612 bytes, so a 524-byte array is replaced.
                System.arraycopy(oldData, 0, data, 0, 12);
            }
        }
        this.length = length;
    }

    public void setPayloadType(int payloadType) {
        // Keeps the marker bit. Type 97 is 0x61, so with the marker set byte 1 becomes 0xE1.
        data[1] = (byte) ((data[1] & 0x80) | payloadType);
    }

    public void setSequenceNumber(short sequenceNumber) {
        // Big-endian: the high byte goes to index 2 and the low byte to index 3.
        data[2] = (byte) (sequenceNumber >> 8);
        data[3] = (byte) (sequenceNumber & 0xFF);
    }

    public void setSsrc(int ssrc) {
        data[8] = (byte) (ssrc >> 24);
        data[9] = (byte) (ssrc >> 16);
        data[10] = (byte) (ssrc >> 8);
        data[11] = (byte) (ssrc & 0xFF);
    }

    public void setTimestamp(int timestamp) {
        data[4] = (byte) (timestamp >> 24);
        data[5] = (byte) (timestamp >> 16);
        data[6] = (byte) (timestamp >> 8);
        data[7] = (byte) (timestamp & 0xFF);
    }

    public void setVersion(int version) {
        // Version sits in the top two bits; 2 shifted left by 6 gives 0x80.
        data[0] = (byte) ((data[0] & 0x3F) | (version << 6));
    }
}
