/*
 * Coordinates four parts: a client that fetches a stream, a decoder ("transport") that the client
 * feeds, a server that serves the stream, and a packet provider that receives decoded data. Client
 * and server callbacks lead to updateState, which derives the proxy state from the two component
 * states, or to fail, which records ERROR. openProxy stops any active session and busy-waits until
 * the state is NOT_RUNNING or ERROR. It then starts the transport, connects the client and starts
 * serving, and returns the server URI joined with the original path.
 */
package app.proxy;

import app.proxy.client.StreamClient;
import app.proxy.client.StreamClient.ClientState;
import app.stream.decoder.StreamDecoder;
import media.packet.PacketProvider;
import app.stream.server.StreamServer;
import app.stream.server.StreamServer.ServerState;
import app.io.util.DebugLog;

import java.net.URI;

public class StreamProxy {

    public final StreamClient.Listener clientListener = new StreamClient.Listener() {
        @Override
        public void onStopping() {
            stop();
            updateState();
        }

        @Override
        public void onDisconnected() {
            stop();
            updateState();
        }

        @Override
        public void onError(StreamClient.Listener.ClientError error) {
            // stop runs first, and its updateState already sees the client in ERROR, because
            // failWith sets that state before it notifies. So fail here only matters when stop
            // returned early because stopping was already set.
            stop();
            fail(ProxyError.CLIENT_ERROR);
        }

        @Override
        public void onConnected() {
            updateState();
        }

        @Override
        public void onConnecting() {
            updateState();
        }
    };

    public final StreamServer.StateListener serverListener = new StreamServer.StateListener() {
        @Override
        public void onListening() {
            updateState();
        }

        @Override
        public void onConnected() {
            updateState();
        }

        @Override
        public void onNotReady() {
            updateState();
        }

        @Override
        public void onError() {
            stop();
            fail(ProxyError.SERVER_ERROR);
        }

        @Override
        public void onStopping() {
            stop();
            updateState();
        }

        @Override
        public void onReady() {
            // A READY report while RUNNING is treated as the end of the session, so the proxy
            // stops before it recomputes its state.
            if (state == ProxyState.RUNNING) {
                stop();
            }

            updateState();
        }
    };

    public PacketProvider handler;
    public StreamServer server;
    public StreamClient client;
    public StreamDecoder transport;

    /**
     * Volatile so that the busy-wait in openProxy sees the writes made by stop, fail and the
     * listener callbacks.
     */
    public volatile ProxyState state = ProxyState.NOT_RUNNING;
    /**
     * Guards stop against reentry: client.stop fires onStopping, which calls stop again, and this
     * flag makes that nested call return at once. Only openProxy clears it.
     */
    public volatile boolean stopping;

    // Wires the listeners and data paths between client, transport, server and handler
    public final void attachListeners() {
        if (client != null) {
            client.setListener(clientListener);
            // The transport serves as both the client's data sink and its transport reference, so
            // data the client receives goes straight into the decoder.
            client.setDataSink(transport);
            client.setTransport(transport);
        }

        if (server != null) {
            server.setListener(serverListener);
            // This runs even while handler is still null; a later setHandler call reruns
            // attachListeners and dispatches the real handler.
            server.dispatch(handler);
        }

        if (transport != null) {
            transport.setDataListener(handler);
        }
    }

    public StreamDecoder getTransport() {
        return transport;
    }

    public StreamClient getClient() {
        return client;
    }

    public void setTransport(StreamDecoder transport) {
        this.transport = transport;
        attachListeners();
    }

    public void setClient(StreamClient client) {
        this.client = client;
        attachListeners();
    }

    public void setHandler(PacketProvider handler) {
        this.handler = handler;
        attachListeners();
    }

    public void setServer(StreamServer server) {
        this.server = server;
        attachListeners();
    }

    /**
     * Returns null if the open fails, if the URL cannot be parsed, or if the server is not
     * LISTENING right after the asynchronous open. A server that is only READY at that moment also
     * yields null.
     */
    public String getProxyUrl(String playlistUrl) {
        String proxyUrl = null;

        try {
            URI url = getProxyUri(new URI(playlistUrl));
            if (url == null) {
                return null;
            }

            if (server.getState() == ServerState.LISTENING) {
                proxyUrl = url.toString();
            }
        } catch (Exception ex) {
            updateState();
        }

        return proxyUrl;
    }

    public URI getProxyUri(URI original) {
        return openProxy(original, true);
    }

    public final URI openProxy(URI original, boolean async) {
        URI url = null;
        try {
            // Only active states are stopped here; a proxy already in STOPPING goes straight to
            // the wait below.
            if (state == ProxyState.CONNECTING || state == ProxyState.SERVER_READY || state == ProxyState.RUNNING) {
                stop();
            }

            // Wait until the previous session has fully stopped
            while (state != ProxyState.NOT_RUNNING && state != ProxyState.ERROR) ;

            DebugLog.logDebug("Proxy", "Starting");
            // Cleared here so that stop works again for the new session.
            stopping = false;

            transport.start();
            client.connect(original);

            // In async mode serving starts without waiting. Otherwise serve runs only if
            // waitUntilReady returns true, but the URL is built either way.
            if (async || server.waitUntilReady()) {
                server.serve(-1);
            }

            String proxyUrl = server.getUri().toString() + original.getRawPath();
            url = new URI(proxyUrl);
        } catch (Exception ex) {
            updateState();
        }

        return url;
    }

    /**
     * The order is: set the flag, recompute the state, stop the client, the transport and the
     * server, flush the handler, then recompute the state again.
     */
    public void stop() {
        if (stopping) {
            return;
        }

        DebugLog.logDebug("Proxy", "Stopping");
        stopping = true;
        updateState();

        client.stop();
        transport.stop();
        server.shutdown();
        handler.flush();
        updateState();
    }

    public void updateTransportTime() {
        transport.updateLastTime();
    }

    /**
     * ERROR lasts only until the next updateState finds neither part missing or failed; that call
     * then overwrites it with the derived state.
     */
    public final void fail(ProxyError error) {
        if (state != ProxyState.ERROR) {
            DebugLog.logDebug("Proxy", "State Transition: "
                    + state + " => " + ProxyState.ERROR + " (" + error + ")");
            state = ProxyState.ERROR;
        }
    }

    /**
     * Precedence runs: missing server, missing client, client error, server error, either side
     * stopping, then the combinations of client and server states. For example, a CONNECTED client
     * with a LISTENING server gives SERVER_READY.
     */
    public final void updateState() {

        ProxyState nextState;

        if (server == null) {
            fail(ProxyError.MISSING_SERVER);
            return;
        }

        if (client == null) {
            fail(ProxyError.MISSING_CLIENT);
            return;
        }

        if (client.getState() == ClientState.ERROR) {
            fail(ProxyError.CLIENT_ERROR);
            return;
        }

        if (server.getState() == ServerState.ERROR) {
            fail(ProxyError.SERVER_ERROR);
            return;
        }

        if (server.getState() == ServerState.STOPPING
                || client.getState() == ClientState.STOPPING) {
            nextState = ProxyState.STOPPING;
        } else if (client.getState() == ClientState.CONNECTED) {
            if (server.getState() == ServerState.CONNECTED) {
                nextState = ProxyState.RUNNING;
            } else if (server.getState() == ServerState.READY
                    || server.getState() == ServerState.LISTENING) {
                nextState = ProxyState.SERVER_READY;
            } else {
                nextState = ProxyState.CONNECTING;
            }
        } else if (server.getState() == ServerState.NOTREADY) {
            nextState = ProxyState.NOT_RUNNING;
        } else if (client.getState() == ClientState.CONNECTING) {
            nextState = ProxyState.CONNECTING;
        } else if (state == ProxyState.RUNNING){
            nextState = ProxyState.STOPPING;
        } else {
            nextState = ProxyState.NOT_RUNNING;
        }

        if (state != nextState) {
            DebugLog.logDebug("Proxy", "State Transition: " + state + " => " + nextState);
            state = nextState;
        }
    }

    public enum ProxyState {
        NOT_RUNNING,
        CONNECTING,
        SERVER_READY,
        RUNNING,
        STOPPING,
        ERROR
    }
}
