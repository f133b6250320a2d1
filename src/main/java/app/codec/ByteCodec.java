package app.codec;

public final class ByteCodec {

    /**
     * Reads three bytes starting at offset as an unsigned value: bytes FF FF FF give 16777215.
     */
    public static int readUInt24(byte[] data, int offset, boolean shouldBigEndian) {
        int res;
        if (shouldBigEndian) {
            res = ((data[offset + 0] & 0xFF) << 16) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 0);
        } else {
            res = ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 0] & 0xFF) << 0);
        }
        return res;
    }

    /**
     * Reads four bytes starting at offset. The top byte needs no mask because the shift by 24
     * pushes its sign bits out of range.
     */
    public static int readInt32(byte[] data, int offset,  boolean shouldBigEndian) {
        int res;
        if (shouldBigEndian) {
            res = ((data[offset + 0]     ) << 24) | ((data[offset + 1] & 0xFF) << 16)
                |  ((data[offset + 2] & 0xFF) << 8) | ((data[offset + 3] & 0xFF) << 0);
        } else {
            res = ((data[offset + 3]     ) << 24) | ((data[offset + 2] & 0xFF) << 16)
                |  ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 0] & 0xFF) << 0);
        }
        return res;
    }

    /**
     * Writes the low 24 bits of in. Bits above bit 23 are dropped by the byte cast, so reading
     * back with readUInt24 gives those 24 bits unsigned.
     */
    public static void writeUInt24(int in, byte[] data, int offset, boolean shouldBigEndian) {
        if (shouldBigEndian) {
            data[offset + 0] = (byte) (in >> 16);
            data[offset + 1] = (byte) ((in >>> 8) & 0xFF);
            data[offset + 2] = (byte) (in & 0xFF);
        } else {
            data[offset + 0] = (byte) (in & 0xFF);
            data[offset + 1] = (byte) ((in >>> 8) & 0xFF);
            data[offset + 2] = (byte) (in >> 16);
        }
    }
}
