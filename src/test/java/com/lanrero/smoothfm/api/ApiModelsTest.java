/*
 * Parses XML with the Simple XML Persister into the API model classes and checks how elements map
 * to getters. In now-playing XML, the Table element feeds the song, its lead artist and album, and
 * the DB_DALET_TITLE_NAME value read back through getZenon().getSong(). AnimadorInfo feeds the
 * show name. Nowplaying equality is checked in both directions. The station list test shows that
 * optional elements left out come back as null.
 */
package com.lanrero.smoothfm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class ApiModelsTest {

    @Test
    public void parsesNowPlaying() throws Exception {
        // One Table element supplies the id, name, artist, album image and upper-case title, while
        // the show name comes from a separate AnimadorInfo element.
        Nowplaying nowPlaying = new Persister().read(Nowplaying.class,
                "<RadioInfo><Table><DB_SONG_ID>77</DB_SONG_ID><DB_SONG_NAME>Blue in Green</DB_SONG_NAME>"
                        + "<DB_LEAD_ARTIST_NAME>Bill Evans</DB_LEAD_ARTIST_NAME><DB_ALBUM_IMAGE>/album/k.jpg</DB_ALBUM_IMAGE>"
                        + "<DB_DALET_TITLE_NAME>BLUE IN GREEN</DB_DALET_TITLE_NAME></Table>"
                        + "<AnimadorInfo><SHOW_NAME>Manhãs</SHOW_NAME></AnimadorInfo></RadioInfo>");

        assertEquals(77, nowPlaying.getMcrSong().getId());
        assertEquals("Blue in Green", nowPlaying.getMcrSong().getName());
        assertEquals("Bill Evans", nowPlaying.getMcrSong().getLeadArtist().getName());
        assertEquals("/album/k.jpg", nowPlaying.getMcrSong().getAlbum().getImageUrl());
        assertEquals("BLUE IN GREEN", nowPlaying.getZenon().getSong());
        assertEquals("Manhãs", nowPlaying.getAnimador().getShowName());
    }

    @Test
    public void nowPlayingOfTheSameSongIsEqualEitherWayAndWithoutInfoIsNot() throws Exception {
        String xml = "<RadioInfo><Table><DB_SONG_ID>77</DB_SONG_ID><DB_SONG_NAME>Blue in Green</DB_SONG_NAME></Table></RadioInfo>";
        // Two separate parses of the same XML give distinct objects, so the equality below
        // compares content, not identity.
        Nowplaying first = new Persister().read(Nowplaying.class, xml);
        Nowplaying second = new Persister().read(Nowplaying.class, xml);
        assertEquals(first, second);
        assertEquals(second, first);
        // A Nowplaying built with null info must not equal a parsed one from either side, so
        // equals has to handle a missing Info on both the receiver and the argument.
        Nowplaying withoutInfo = new Nowplaying((Nowplaying.Info) null, null);
        assertNotEquals(withoutInfo, first);
        assertNotEquals(first, withoutInfo);
    }

    @Test
    public void parsesStationListWithOptionalFields() throws Exception {
        // The second Radio element has no InnerName or NowPlayingFile; parsing still succeeds and
        // the missing field reads as null.
        ApiRadios radios = new Persister().read(ApiRadios.class,
                "<Radios><Radio><Position>1</Position><Name>FM</Name><Image>logo-fm</Image>"
                        + "<InnerName>SmoothFM</InnerName><NowPlayingFile>nowplaying.xml</NowPlayingFile></Radio>"
                        + "<Radio><Position>2</Position><Name>Jazz</Name><Image>logo-jazz</Image></Radio></Radios>");

        assertEquals(2, radios.getRadios().size());
        assertEquals("SmoothFM", radios.getRadios().get(0).getInnerName());
        assertEquals("nowplaying.xml", radios.getRadios().get(0).getNowPlayingFile());
        assertNull(radios.getRadios().get(1).getInnerName());
    }
}
