package app.radio.stream.source;

import java.util.Objects;

/**
 * What a player plays: a station id and a URL. Two sources with the same values are equal, so a
 * tap on the station that is already playing changes nothing.
 */
public abstract class StreamSource {
    public final int id;
    public final String url;

    public StreamSource(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a ChannelSource never equals a FeedSource
        // with the same id and URL.
        if (o == null || getClass() != o.getClass()) return false;
        StreamSource that = (StreamSource) o;
        // Objects.equals lets a null URL match another null URL.
        return id == that.id && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, url);
    }
}
