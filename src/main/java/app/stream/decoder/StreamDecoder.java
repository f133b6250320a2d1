/*
 * Receives raw packets as a DataSink, writes them into a ring buffer, and reports frames, raw data
 * and metadata to optional listeners. start must run before offer accepts anything: it creates the
 * scheduler and a 16384-byte buffer, records the time and then calls the subclass's onStart. stop
 * reverses this and calls onStop, after which offer returns false. sendMetadata measures its delay
 * from the last updateLastTime, holding metadata back on the scheduler thread until that delay has
 * passed.
 */
package app.stream.decoder;

import app.io.util.DebugLog;
import app.io.util.RingBufferInputStream;
import app.proxy.client.StreamClient.DataSink;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class StreamDecoder implements DataSink
{
  public interface DataListener
  {
    void onFrame(AudioFrame frame);

    void onData(byte[] data, int length, int timestampMs);
  }

  public interface MetadataListener
  {
    void onMetadata(Map<String, Object> metadata);
  }

  public MetadataListener metadataListener;
  public DataListener dataListener;
  /**
   * Each new thread's name ends with the next number, starting from 0.
   */
  public ThreadFactory threadFactory = new ThreadFactory()
  {
    public int threadCount = 0;

    @Override
    public Thread newThread(Runnable r)
    {
      return new Thread(r, "StreamingProxy StreamContainerDecoder delayedMetadataThread-" + threadCount++);
    }
  };
  public ScheduledExecutorService scheduler;
  public volatile RingBufferInputStream buffer;
  public volatile boolean running;
  public long lastUpdate;

  public StreamDecoder()
  {
  }

  @Override
  public boolean offer(byte[] packet, int length)
  {
    // The volatile field is read once, so a concurrent stop that nulls it cannot take effect
    // between the check and the write.
    RingBufferInputStream buffer = this.buffer;
    // false tells the caller the packet was refused, which happens before start and after stop.
    if (buffer == null)
      return false;

    buffer.writeBytes(packet, length);
    return true;
  }

  public void emitFrame(AudioFrame frame)
  {
    if (dataListener != null)
      dataListener.onFrame(frame);
  }

  public void emitData(byte[] packet, int length, int timestampMs)
  {
    if (dataListener != null)
      dataListener.onData(packet, length, timestampMs);
  }

  public void sendMetadata(final Map<String, Object> metadata, int delay)
  {
    // Example: with delay 3000 and lastUpdate 1000 ms ago, waitDelay is 2000, so delivery is
    // scheduled 2 s out. After 3500 ms, waitDelay is -500 and the listener is called at once on
    // the caller's thread.
    int delta = (int) (System.currentTimeMillis() - lastUpdate);
    final int waitDelay = delay - delta;
    if (waitDelay <= 0)
    {
      if (metadataListener != null)
        metadataListener.onMetadata(metadata);
    }
    else
    {
      // Deliver later unless the decoder has been stopped in the meantime
      Runnable wakeTask = new Runnable()
      {
        @Override
        public void run()
        {
          if (running)
          {
            if (metadataListener != null)
              metadataListener.onMetadata(metadata);
          }
        }
      };
      // Needs the scheduler created by start, and the scheduler must not yet have been shut down
      // by stop.
      scheduler.schedule(wakeTask, waitDelay, TimeUnit.MILLISECONDS);
    }
  }

  public void setDataListener(DataListener listener)
  {
    this.dataListener = listener;
  }

  public void setMetadataListener(MetadataListener listener)
  {
    this.metadataListener = listener;
  }

  public void updateLastTime()
  {
    this.lastUpdate = System.currentTimeMillis();
  }

  public void start()
  {
    running = true;
    scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
    // Replaces any earlier buffer, and offer accepts packets once this write is visible.
    buffer = new RingBufferInputStream(16384);
    updateLastTime();
    onStart();
  }

  public abstract void onStart();

  public void stop()
  {
    running = false;
    // The null check covers stop being called before start.
    if (scheduler != null)
    {
      scheduler.shutdownNow();
    }
    // Exceptions from close are swallowed so that onStop still runs.
    try
    {
      if (buffer != null)
      {
        DebugLog.logDebug("StreamContainerDecoder", "Stopping");
        buffer.close();
        // With the field null, later offer calls return false.
        buffer = null;
      }
    }
    catch (Exception e)
    {
    }
    onStop();

  }

  public abstract void onStop();

}
