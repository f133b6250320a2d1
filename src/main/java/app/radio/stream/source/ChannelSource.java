package app.radio.stream.source;

/**
 * A live station, played by its station id through the load balancer, or by its URL when the id
 * is 0 or less. The URL also names the station's now-playing feed, if it has one.
 */
public class ChannelSource extends StreamSource {

    /**
     * When the id is 0 or less the URL is played directly, so a URL is then required.
     */
    public ChannelSource(int id, String url) {
        super(id, url);
    }
}
