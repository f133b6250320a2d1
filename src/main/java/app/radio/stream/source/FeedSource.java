/*
 * Holds, beside the id and URL, the broadcaster, station name, mount and radio name that a feed
 * station is played by. equals compares only the class, id and URL, so two feed sources that
 * differ only in mount or names count as the same station.
 */
package app.radio.stream.source;

/** A station played through the streaming engine by its broadcaster, station name and mount. */
public class FeedSource extends StreamSource {
    public final String broadcaster;
    public final String stationName;
    public final String mount;
    public final String radioName;

    public FeedSource(int id, String url, String broadcaster, String stationName, String mount, String radioName) {
        super(id, url);
        this.broadcaster = broadcaster;
        this.stationName = stationName;
        this.mount = mount;
        this.radioName = radioName;
    }

    public String getBroadcaster() {
        return broadcaster;
    }

    public String getStationName() {
        return stationName;
    }

    public String getMount() {
        return mount;
    }

    public String getRadioName() {
        return radioName;
    }
}
