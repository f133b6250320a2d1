/*
 * Builds ready-wired StreamProxy instances from a DefaultClient and a DefaultTransport, plus a
 * server and a packet provider. The two factories differ only in that pair: the default one uses
 * DefaultServer with RawPacketProvider, and the alt one uses AltServer with AltHandler. Each proxy
 * setter reruns the proxy's wiring, so the proxy is fully connected once the last setter has run.
 */
package app.proxy;

import app.proxy.client.StreamClient;
import app.stream.core.net.proxy.client.impl.DefaultClient;
import app.stream.decoder.StreamDecoder;
import app.stream.core.net.proxy.decoder.transport.DefaultTransport;
import media.packet.PacketProvider;
import media.packet.raw.RawPacketProvider;
import media.packet.rtp.AltHandler;
import app.stream.server.StreamServer;
import app.rtsp.protocol.AltServer;
import app.stream.core.net.proxy.server.impl.DefaultServer;

public class ProxyFactory {

    public static StreamProxy createDefaultProxy(StreamDecoder.MetadataListener metadataListener) {
        StreamClient client = new DefaultClient();
        StreamDecoder transport = new DefaultTransport();
        StreamServer server = new DefaultServer();
        PacketProvider handler = new RawPacketProvider();

        StreamProxy proxy = new StreamProxy();
        proxy.setClient(client);
        proxy.setTransport(transport);
        proxy.setHandler(handler);
        proxy.setServer(server);

        // The metadata listener is set on the same DefaultTransport instance created above,
        // reached here through the proxy's getter.
        proxy.getTransport().setMetadataListener(metadataListener);

        return proxy;
    }

    public static StreamProxy createAltProxy(StreamDecoder.MetadataListener metadataListener) {
        StreamClient client = new DefaultClient();
        StreamDecoder transport = new DefaultTransport();
        StreamServer server = new AltServer();
        PacketProvider handler = new AltHandler();

        StreamProxy proxy = new StreamProxy();
        proxy.setClient(client);
        proxy.setTransport(transport);
        proxy.setHandler(handler);
        proxy.setServer(server);

        proxy.getTransport().setMetadataListener(metadataListener);

        return proxy;
    }
}
