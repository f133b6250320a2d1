package app.stream.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

import media.packet.Packet;
import media.packet.PacketProvider;

/**
 * A StreamServer for one player on a loopback socket: it listens on startStream, runs the
 * player's session on a thread of its own, and closes both ends when the session ends or the
 * stream is closed.
 */
public abstract class LoopbackServer extends StreamServer
{
  public final String scheme;
  public PacketProvider provider;
  public volatile ServerSocket serverSocket;
  public volatile Socket client;
  public volatile OutputStream out;
  public Thread worker;

  public LoopbackServer(String scheme)
  {
    this.scheme = scheme;
  }

  /** Serves one connected player until its session ends. */
  public abstract void session(Socket socket) throws IOException;

  @Override
  public URI getUri()
  {
    ServerSocket socket = serverSocket;
    // Reports port 0 until the socket is open.
    return URI.create(scheme + "://127.0.0.1:" + (socket != null ? socket.getLocalPort() : 0));
  }

  @Override
  public void dispatch(PacketProvider packetProvider)
  {
    provider = packetProvider;
  }

  /** Sends the provider's packets to the player while it stays connected. */
  public void sendPackets()
  {
    // Returns once the state leaves CONNECTED. A null from take is skipped and the loop asks
    // again.
    while (state == ServerState.CONNECTED)
    {
      Packet packet = provider.take();
      if (packet != null)
      {
        sendIfConnected(packet);
        // Recycled after the send, so the provider can reuse the packet.
        provider.recycle(packet);
      }
    }
  }

  @Override
  public void startStream(int port)
  {
    if (provider == null)
    {
      onError(StateListener.ErrorReason.NO_DATA_PROVIDER);
      return;
    }
    try
    {
      // Bound to loopback only with a backlog of 1. A negative port becomes 0, which picks a free
      // port that getUri then reports.
      serverSocket = new ServerSocket(Math.max(port, 0), 1, InetAddress.getByName("127.0.0.1"));
    }
    catch (IOException e)
    {
      onError(StateListener.ErrorReason.LISTEN_FAILED);
      return;
    }
    worker = new Thread(() -> {
      // There is only one accept, so only one player is served. Both sockets close when the
      // session returns or throws.
      try (ServerSocket listening = serverSocket; Socket socket = listening.accept())
      {
        client = socket;
        session(socket);
      }
      catch (IOException e)
      {
        // Errors after the server has left LISTENING and CONNECTED, for example from a close, are
        // not reported.
        if (state == ServerState.CONNECTED || state == ServerState.LISTENING)
          onError(StateListener.ErrorReason.OPEN_STREAM_SOCKET);
      }
    }, "StreamingProxy " + getClass().getSimpleName());
    worker.start();
  }

  @Override
  public void closeStream()
  {
    try
    {
      // Closing the sockets unblocks accept and any blocking read or write; interrupt alone would
      // not.
      if (serverSocket != null)
        serverSocket.close();
      if (client != null)
        client.close();
    }
    catch (IOException e)
    {
      // Already closed.
    }
    if (worker != null)
      worker.interrupt();
    onProviderLost();
  }
}
