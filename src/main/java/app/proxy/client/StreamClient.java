/*
 * Base for stream clients. Subclasses implement openConnection and closeConnection and report
 * progress through markConnected, markDisconnected and handleError. Each transition is logged and
 * reported to the one listener, but only when the state actually changes. sendData passes incoming
 * bytes to the data sink only while CONNECTED. A refused offer turns into an ENQUEUE_NEW_DATA
 * error.
 */
package app.proxy.client;

import app.stream.decoder.StreamDecoder;
import app.io.util.DebugLog;

import java.net.URI;

public abstract class StreamClient {
    /**
     * Guards the transitions in markConnected, markDisconnected, handleError, stop and the state
     * check in sendData. connect changes the state without taking it.
     */
    public final Object lock = new Object();
    public volatile ClientState state = ClientState.INITIAL;
    public DataSink dataSink;
    public StreamDecoder transport;

    public String userAgent = "ExampleMedia Streaming Proxy";
    public URI uri;
    public Listener listener;

    public abstract void openConnection();

    public abstract void closeConnection();

    public interface Listener {
        void onStopping();

        void onDisconnected();

        void onError(ClientError error);

        void onConnected();

        void onConnecting();

        enum ClientError {
            UNKNOWN,
            MALFORMED_URI,
            UNSUPPORTED_URI,
            ENQUEUE_NEW_DATA,
            NETWORK_ERROR
        }
    }

    public enum ClientState {
        INITIAL,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        STOPPING,
        RECONNECTING,
        ERROR,
    }

    public interface DataSink {
        boolean offer(byte[] buffer, int length);
    }

    public ClientState getState() {
        return state;
    }

    public StreamDecoder getTransport() {
        return transport;
    }

    public void setDataSink(DataSink dataSink) {
        this.dataSink = dataSink;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTransport(StreamDecoder transport) {
        this.transport = transport;
    }

    public void setUserAgent(String value) {
        if (value != null) {
            userAgent = value;
        }
    }

    /**
     * First stops any active connection, which fires onStopping. It then moves to CONNECTING from
     * any state, ERROR included, and opens the new connection.
     */
    public void connect(URI uri) {
        stop();

        this.uri = uri;

        if (state != ClientState.CONNECTING) {
            DebugLog.logDebug("Client", "State Transition: "
                    + state + " => " + ClientState.CONNECTING);
            state = ClientState.CONNECTING;

            if (listener != null) {
                listener.onConnecting();
            }
        }

        openConnection();
    }

    /**
     * Only CONNECTING or RECONNECTING can move to CONNECTED.
     */
    public void markConnected() {
        synchronized (lock) {
            if (state == ClientState.CONNECTING || state == ClientState.RECONNECTING) {
                DebugLog.logDebug("Client", "State Transition: "
                        + state + " => " + ClientState.CONNECTED);
                state = ClientState.CONNECTED;

                if (listener != null) {
                    listener.onConnected();
                }
            }
        }
    }

    public void markDisconnected() {
        synchronized (lock) {
            // While RECONNECTING, a drop reopens the connection at once, without a state change or
            // a listener call.
            if (state == ClientState.RECONNECTING) {
                openConnection();
            } else if (state != ClientState.ERROR && state != ClientState.DISCONNECTED) {
                DebugLog.logDebug("Client", "State Transition: "
                        + state + " => " + ClientState.DISCONNECTED);
                state = ClientState.DISCONNECTED;

                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        }
    }

    /**
     * Not synchronized itself. Callers hold the lock, as handleError does.
     */
    public final void failWith(Listener.ClientError error) {
        // Only the first error is logged and reported; after that ERROR stays until connect
        // replaces it.
        if (state != ClientState.ERROR) {
            DebugLog.logDebug("Client", "State Transition: "
                    + state + " => " + ClientState.ERROR + " (" + error + ")");
            state = ClientState.ERROR;

            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    public void handleError(Listener.ClientError error) {
        synchronized (lock) {
            failWith(error);
        }
    }

    public void sendData(byte[] data, int length) {
        boolean shouldSend;
        // The lock covers only the state read; offer runs after the lock is released.
        synchronized (lock) {
            shouldSend = state == ClientState.CONNECTED;
        }

        // dataSink must be set before the client can reach CONNECTED. A false return from offer
        // moves the client to ERROR.
        if (shouldSend && !dataSink.offer(data, length)) {
            handleError(Listener.ClientError.ENQUEUE_NEW_DATA);
        }
    }

    /**
     * From INITIAL, DISCONNECTED, STOPPING or ERROR this does nothing, so closeConnection is not
     * reached twice through this path. The listener is told inside the lock, before
     * closeConnection runs.
     */
    public void stop() {
        if (getState() == ClientState.CONNECTED || getState() == ClientState.CONNECTING
                || getState() == ClientState.RECONNECTING) {
            synchronized (lock) {
                if (state != ClientState.STOPPING) {
                    DebugLog.logDebug("Client", "State Transition: "
                            + state + " => " + ClientState.STOPPING);
                    state = ClientState.STOPPING;

                    if (listener != null) {
                        listener.onStopping();
                    }
                }
            }
            closeConnection();
        }
    }

}
