/*
 * Maps a "Songs" XML document onto public fields through the Simple XML annotations, with every
 * field read from a nested "Lyric" element because of @Path. Only the two ids are required.
 * getLyricText turns the two optional lyric parts into one string or null.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Songs")
public class ApiLyric {

    @Element(name = "SONG_ID")
    @Path(value = "Lyric")
    public int songId;

    @Element(name = "LYRIC_ID")
    @Path(value = "Lyric")
    public int lyricId;

    @Element(name = "SONGLYRIC", required = false)
    @Path(value = "Lyric")
    public String songLyric;

    @Element(name = "SONGLYRIC2", required = false)
    @Path(value = "Lyric")
    public String songLyricSecond;

    @Element(name = "SONG_NAME", required = false)
    @Path(value = "Lyric")
    public String songName;

    @Element(name = "ARTIST_NAME", required = false)
    @Path(value = "Lyric")
    public String artistName;

    // The lyric text is joined from both lyric elements; the second one is optional
    public String getLyricText() {
        // Java null, an empty string and the literal text "null" all count as absent. Whenever the
        // first part is absent the second part is ignored. For example, songLyric "null" with
        // songLyricSecond "abc" gives null.
        if (songLyric == null || songLyric.equals("") || songLyric.equals("null"))
            return null;
        return songLyric +
                ((songLyricSecond == null || songLyricSecond.equals("") || songLyricSecond.equals("null")) ? "" : songLyricSecond);
    }

    public String getSongName() {
        return songName;
    }

    public String getArtistName() {
        return artistName;
    }

    @Override
    public String toString() {
        // Unlike getLyricText, this prints both raw lyric parts directly, so an absent part shows
        // up as the text "null".
        return "ApiLyric{" +
                "lyricId=" + lyricId +
                ", songId=" + songId +
                ", lyricText='" + songLyric + songLyricSecond + '\'' +
                ", songName='" + songName + '\'' +
                ", artistName='" + artistName + '\'' +
                '}';
    }

}
