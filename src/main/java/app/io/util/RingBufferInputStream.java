package app.io.util;

import java.io.InputStream;

/**
 * A bounded ring buffer exposed as an InputStream. Writers block while the
 * buffer is full and readers block while it is empty. Once the stream is
 * closed, pending and further reads return -1 and writes are dropped.
 */
public class RingBufferInputStream extends InputStream {

	public final byte[] buffer;
	/**
	 * readPos == writePos means full, and readPos of -1 means empty, so all capacity bytes can be
	 * used.
	 */
	public int readPos=-1;
	public int writePos=0;
	public boolean open=false;
	
	public RingBufferInputStream(int capacity) {

		buffer = new byte[capacity];
		open = true;
	}

	public void write(byte[] b) {

		writeBytes(b,b.length);
	}

	public void writeBytes(byte[] b, int nbytes) {

		// Each pass copies one contiguous run, up to the buffer end or up to readPos, so a write
		// that wraps takes two passes.
		for (int index = 0 ; index < nbytes ; ) {
			synchronized(this) {
				try {
					// buffer is full: wait for a reader
					while (open && readPos==writePos) wait();
				} catch (InterruptedException e) {
					break;
				}
				// Bytes not yet copied when the stream closes or the wait is interrupted are
				// silently dropped.
				if (!open) break;
				// writePos != readPos
				int wrap = (writePos>readPos) ? buffer.length : readPos;
				// if this write will push the buffer full, only copy up
				// to the last byte we've available
				int readyToWrite=wrap-writePos;
				int len = (index + readyToWrite <= nbytes) ? readyToWrite : nbytes - index;
				int start = writePos;
				System.arraycopy(b,index,buffer,writePos,len);
				writePos += len;
				if (writePos==buffer.length) writePos = 0;
				// readPos of -1 marks an empty buffer; pointing it at the first byte just written
				// makes the data visible and wakes a waiting reader.
				if (readPos < 0) {
					readPos = start;
					// readPos >= 0 now
					notify();
				}
				index += len;
			}
		}
	}

	/**
	 * Closing wakes all waiting readers and writers; further reads
	 * return -1 and further writes are dropped.
	 */
	@Override
	public void close() {
		synchronized (this) {
			readPos=-1;
			writePos=0;
			open=false;
			notifyAll();			
		}
	}

	/**
	 * Blocks until a byte is available; returns -1 once the stream is
	 * closed or the wait is interrupted.
	 */
	@Override
	public int read() {
		synchronized (this) {
			try {
				// readPos < 0 means there's no more data
				while (open && readPos < 0) wait();
			} catch (InterruptedException e) {
				return -1;
			}
			if (open) {
				byte retval = buffer[readPos];
				readPos++;
				if (readPos==buffer.length) readPos = 0;
				if (readPos==writePos) readPos = -1;
				notify();
				return retval & 0xff;
			}
		}
		return -1;
	}

	/**
	 * Blocks until data is available, then copies up to length bytes,
	 * wrapping around the end of the buffer at most once.
	 */
	@Override
	public int read(byte[] b, int position, int length) {
		synchronized (this) {
			try {
				// readPos < 0 means there's no more data
				while (open && readPos < 0) wait();
			} catch (InterruptedException e) {
				return -1;
			}
			if (open) {
				// readPos >=0 now
				int wrap = (writePos > readPos) ? writePos : buffer.length;
				// Copies only up to writePos or the buffer end, whichever comes first; e.g.
				// capacity 8, readPos 6, writePos 3, length 5 copies 2 then wraps for 3.
				int bytes = (readPos + length >= wrap) ?  wrap - readPos : length;
				System.arraycopy(buffer, readPos, b, position, bytes);
				readPos += bytes;
				int index = 0;
				if (length-bytes > 0 && readPos == buffer.length) {
					readPos = 0;
					// copy the wrapped part from the start of the buffer
					index = (length-bytes >= writePos) ? writePos : length-bytes;
					System.arraycopy(buffer, 0, b, position+bytes, index);
					readPos += index;
				}
				if (readPos == buffer.length) readPos = 0;
				// Catching up with the writer empties the buffer, which lets the next writer
				// proceed.
				if (readPos == writePos) readPos = -1;
				notify();
				return index+bytes;
			}
		}
		return -1;
	}

}
