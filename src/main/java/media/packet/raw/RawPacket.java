/*
 * Wraps a byte array whose first length bytes hold data. The array grows only when a larger length
 * is requested, so a pooled packet keeps its largest allocation.
 */
package media.packet.raw;

import media.packet.Packet;

public class RawPacket implements Packet {
    public byte[] data;
    public int length;

    public RawPacket(int length) {
        setLength(length);
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        // With a 512-byte array, length 100 keeps the array and length 600 allocates a new one
        // without copying.
        if (data == null || data.length < length) {
            data = new byte[length];
        }
        this.length = length;
    }

    public void copyFrom(byte[] buffer, int length) {
        setLength(length);
        System.arraycopy(buffer, 0, data, 0, length);
    }
}
