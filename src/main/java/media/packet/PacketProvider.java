/*
 * Pools reusable packets between two bounded queues of 1024 entries each. A producer calls
 * obtain() to reuse a packet from freeQueue, or to build one through createPacket(), fills it, and
 * hands it to enqueue() for readyQueue. A consumer calls take() and returns the packet with
 * recycle() when done. Both offers wait up to 10 seconds for room, and flush() moves every ready
 * packet back into the free pool.
 */
package media.packet;

import app.stream.decoder.StreamDecoder.DataListener;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class PacketProvider implements DataListener {
    public final ArrayBlockingQueue<Packet> readyQueue = new ArrayBlockingQueue<>(1024);
    public final ArrayBlockingQueue<Packet> freeQueue = new ArrayBlockingQueue<>(1024);

    public void flush() {
        recycleReady();
    }

    public void recycle(Packet packet) {
        try {
            if (packet != null) {
                freeQueue.offer(packet, 10L, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            // do nothing
        }
    }

    public void recycleReady() {
        Packet packet;
        // Another thread may drain the queue between isEmpty() and poll(), so poll() can return
        // null; recycle() ignores null.
        while (!readyQueue.isEmpty()) {
            packet = readyQueue.poll();
            recycle(packet);
        }
    }

    public void enqueue(Packet packet) {
        try {
            readyQueue.offer(packet, 10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The packet goes back to the free queue, and the interrupt is kept for the caller.
            recycle(packet);
            Thread.currentThread().interrupt();
        }
    }

    public Packet obtain() {
        Packet packet = freeQueue.poll();
        if (packet == null) {
            // With no free packet, the subclass allocates a new one.
            packet = createPacket();
        }
        return packet;
    }

    public Packet take() {
        Packet data = null;
        try {
            // Waits up to 10 seconds and returns null if no packet arrives or the thread is
            // interrupted.
            data = readyQueue.poll(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // do nothing
        }
        return data;
    }

    public abstract Packet createPacket();
}
