/*
 * Tracks a ServerState and reports each real change to one StateListener, while letting threads
 * block until the server is ready. serve closes any active stream, moves to LISTENING and has the
 * subclass start on a port. onClientConnected then moves LISTENING to CONNECTED, and only in that
 * state does sendIfConnected pass packets on. stateLock guards check-then-set transitions, while
 * monitorLock and the waiting flag back waitUntilReady and wakeWaiters.
 */
package app.stream.server;

import app.io.util.DebugLog;
import java.net.URI;
import media.packet.PacketProvider;

public abstract class StreamServer
{
  public enum ServerState
  {
    NOTREADY, READY, LISTENING, CONNECTED, STOPPING, ERROR
  }

  public interface StateListener
  {
    public enum ErrorReason
    {
      UNKNOWN, CREATE_PACKET, LISTEN_FAILED, NO_DATA_PROVIDER, OPEN_STREAM_SOCKET, RECEIVE_REQUEST, SEND_RESPONSE, WRONG_MEDIA_TYPE
    }

    void onReady();

    void onNotReady();

    void onListening();

    void onConnected();

    void onStopping();

    void onError();
  }

  public StateListener listener = null;
  public final Object monitorLock = new Object();
  public final Object stateLock = new Object();
  public volatile boolean waiting = true;
  public volatile ServerState state = ServerState.NOTREADY;

  /**
   * Returns true only if the state is READY when the wait ends. It returns false on ERROR, on
   * interrupt, or when a wake comes from stopping.
   */
  public boolean waitUntilReady()
  {
    synchronized (monitorLock)
    {
      // This is reset on entry so that an earlier wakeWaiters does not release this call at once.
      waiting = true;
      try
      {
        // The condition is rechecked after every wake, so a spurious wakeup keeps waiting.
        while (waiting && state != ServerState.READY && state != ServerState.ERROR)
        {
          DebugLog.logDebug("Server", "Waiting for data provider to be ready");
          monitorLock.wait();
        }
      }
      catch (InterruptedException ex)
      {
        // Kept for the caller to see.
        Thread.currentThread().interrupt();
      }
      return state == ServerState.READY;
    }
  }

  public abstract URI getUri();

  public ServerState getState()
  {
    return state;
  }

  public void serve(int port)
  {
    // An active stream is set to STOPPING and closed before the new port is opened, and current
    // waiters are released.
    shutdown();
    setListening();
    startStream(port);
  }

  public void onClientConnected()
  {
    synchronized (stateLock)
    {
      // A connection arriving in any other state, such as STOPPING after shutdown, is ignored.
      if (state == ServerState.LISTENING)
      {
        setConnected();
      }
    }
  }

  public void onProviderLost()
  {
    synchronized (stateLock)
    {
      // A lost provider does not overwrite an earlier ERROR.
      if (state != ServerState.ERROR)
      {
        setNotReady();
      }
    }
  }

  public void onError(StateListener.ErrorReason reason)
  {
    synchronized (stateLock)
    {
      setError(reason);
    }
  }

  public void setListener(StateListener listener)
  {
    this.listener = listener;
  }

  public abstract void startStream(int port);

  public abstract void closeStream();

  public void shutdown()
  {
    // From NOTREADY, READY or ERROR nothing is closed, but waiters are still woken.
    if (state == ServerState.CONNECTED || state == ServerState.LISTENING)
    {
      synchronized (stateLock)
      {
        setStopping();
      }
      closeStream();
    }
    wakeWaiters();
  }

  public abstract void dispatch(PacketProvider packetProvider);

  public void sendIfConnected(Object packet)
  {
    boolean connected;
    synchronized (stateLock)
    {
      connected = state == ServerState.CONNECTED;
    }
    // Only the check is under the lock, so transitions are not held up while sendPacket runs.
    if (connected)
    {
      sendPacket(packet);
    }

  }

  public abstract void sendPacket(Object packet);

  public void setConnected()
  {
    // Like the other setters, this writes state before calling the listener on the transitioning
    // thread.
    if (state != ServerState.CONNECTED)
    {
      DebugLog.logDebug("Server", "State Transition: " + state + " => " + ServerState.CONNECTED);
      state = ServerState.CONNECTED;
      if (listener != null)
        listener.onConnected();
    }
  }

  public void setError(StateListener.ErrorReason reason)
  {
    // The reason is only logged, and waiters are woken so that waitUntilReady returns false.
    if (state != ServerState.ERROR)
    {
      DebugLog.logDebug("Server", "State Transition: " + state + " => " + ServerState.ERROR + " (" + reason + ")");
      state = ServerState.ERROR;
      if (listener != null)
        listener.onError();
      wakeWaiters();
    }
  }

  public void setListening()
  {
    if (state != ServerState.LISTENING)
    {
      DebugLog.logDebug("Server", "State Transition: " + state + " => " + ServerState.LISTENING);
      state = ServerState.LISTENING;
      if (listener != null)
        listener.onListening();
    }
  }

  public void setNotReady()
  {
    // No wake happens here, so a thread in waitUntilReady keeps blocking.
    if (state != ServerState.NOTREADY)
    {
      DebugLog.logDebug("Server", "State Transition: " + state + " => " + ServerState.NOTREADY);
      state = ServerState.NOTREADY;
      if (listener != null)
        listener.onNotReady();
    }
  }

  public void setReady()
  {
    if (state != ServerState.READY)
    {
      DebugLog.logDebug("Server", "State Transition: " + state + " => " + ServerState.READY);
      state = ServerState.READY;
      if (listener != null)
        listener.onReady();
      wakeWaiters();
    }
  }

  public void setStopping()
  {
    if (state != ServerState.STOPPING)
    {
      DebugLog.logDebug("Server", "State Transition: " + state + " => " + ServerState.STOPPING);
      state = ServerState.STOPPING;
      if (listener != null)
        listener.onStopping();
      wakeWaiters();
    }
  }

  public void wakeWaiters()
  {
    synchronized (monitorLock)
    {
      // Clearing the flag ends every current waiter's loop even when the state is not READY.
      waiting = false;
      // Every thread in waitUntilReady wakes.
      monitorLock.notifyAll();
    }
  }

}
