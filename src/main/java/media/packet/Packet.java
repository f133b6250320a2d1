/*
 * Exposes a packet's backing byte array and how many of its bytes count.
 */
package media.packet;

public interface Packet {
    byte[] getBytes();

    int getLength();
}
