/*
 * Opens an HTTP or HTTPS connection to the stream's URI on a reader thread and passes what it
 * reads to sendData until the stream ends or the client leaves the connected state.
 * closeConnection disconnects and interrupts that thread; a read failure that happens while
 * stopping counts as a normal disconnect.
 */
package app.stream.core.net.proxy.client.impl;

import app.io.util.DebugLog;
import app.proxy.client.StreamClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Reads the remote stream over HTTP on a thread of its own and hands every chunk on through
 * sendData. A clean end of the stream disconnects; a failure while running is a network error.
 */
public class DefaultClient extends StreamClient {
    public volatile HttpURLConnection connection;
    public volatile Thread reader;

    @Override
    public void openConnection() {
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            handleError(Listener.ClientError.UNSUPPORTED_URI);
            return;
        }
        reader = new Thread(this::readStream, "StreamingProxy DefaultClient");
        reader.start();
    }

    public final void readStream() {
        try {
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            // Any answer other than 200 is a network error, and no data is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                handleError(Listener.ClientError.NETWORK_ERROR);
                return;
            }
            markConnected();
            byte[] chunk = new byte[4096];
            try (InputStream in = connection.getInputStream()) {
                // The same 4096-byte array is reused for every read, with n telling how many bytes
                // of it are valid. The loop also ends once the state is no longer CONNECTED.
                for (int n; (n = in.read(chunk)) > 0 && getState() == ClientState.CONNECTED; ) {
                    sendData(chunk, n);
                }
            }
            markDisconnected();
        } catch (IOException e) {
            DebugLog.logDebug("Client", "Read failed: " + e);
            // While stopping, a failed read is expected from the disconnect in closeConnection, so
            // it only marks the client disconnected.
            if (getState() != ClientState.STOPPING) {
                handleError(Listener.ClientError.NETWORK_ERROR);
            } else {
                markDisconnected();
            }
        }
    }

    @Override
    public void closeConnection() {
        // Read once into a local so the null check and the disconnect use the same connection.
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        if (reader != null) {
            reader.interrupt();
        }
    }
}
