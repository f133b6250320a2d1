/*
 * Maps a now-playing log document onto a list of records, each with one required ZENON block and
 * one optional MCR block. A record's raw DATE text is parsed lazily by getDate through three
 * shared static formatters, which also fills its cached hour and day strings. The log's own day
 * string is copied from its first record by updateDateString, so that record's getDate must run
 * first. Records sort newest first through compareTo.
 */
package com.lanrero.smoothfm.api;

import android.net.Uri;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Root(name = "NOW_PLAYING_LOG")
public class ApiPassouLog {

    /**
     * Every record parses and formats through these three shared instances. For example, a time of
     * 14:07:00 parsed with this pattern yields "14" from hourFormat.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    public static SimpleDateFormat getHourFormat() {
        return hourFormat;
    }

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Inline means the NOW_PLAYING_RECORD elements sit directly under the root with no wrapping
     * list element.
     */
    @ElementList(inline = true)
    public List<ApiPassouLogRecord> apiPassouLogRecordList;

    public List<ApiPassouLogRecord> getApiPassouLogRecordList() {
        return apiPassouLogRecordList;
    }

    /**
     * Ignored by the serializer. It stays null until updateDateString runs and finds a non-null
     * list.
     */
    @Transient
    public String dateString;

    public String getDateString() {
        return dateString;
    }

    /**
     * It reads the first record's cached dateStr without parsing, so it only gets a value if
     * getDate already succeeded on that record. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public void updateDateString() {
        if (getApiPassouLogRecordList() != null)
            dateString = ApiPassouLogRecord.dateStrOf(getApiPassouLogRecordList().get(0));
    }

    @Override
    public String toString() {
        return "ApiPassouLog{" +
                "apiPassouLogRecordList=" + apiPassouLogRecordList +
                '}';
    }

    @Root(name = "NOW_PLAYING_RECORD")
    public static class ApiPassouLogRecord implements Comparable<ApiPassouLogRecord>, Cloneable {

        /**
         * Reads the field directly, so it returns null for a record whose getDate has not yet
         * parsed successfully.
         */
        public static String dateStrOf(ApiPassouLogRecord apiPassouLogRecord) {
            return apiPassouLogRecord.dateStr;
        }

        /**
         * Required text, expected in the dateTimeFormat pattern for getDate to parse it.
         */
        @Element(name = "DATE")
        public String rawDate;

        /**
         * Transient caches, all filled together by a successful getDate and otherwise left null.
         */
        @Transient
        public String dateStr;

        @Transient
        public String hour;

        @Transient
        public Date date;

        // Parses the raw date once and caches the date, hour and day strings
        public Date getDate() {
            // A failed parse leaves date null, so every later call tries to parse again instead of
            // returning a cached failure.
            if (date != null)
                return date;
            // Empty or missing text returns null and leaves hour and dateStr unset.
            if (rawDate == null || rawDate.equals(""))
                return date = null;
            try {
                // If parse throws, the two lines after it are skipped, so hour and dateStr keep
                // their earlier values.
                date = getDateTimeFormat().parse(rawDate);
                hour = getHourFormat().format(date);
                dateStr = getDateFormat().format(date);
            } catch (Exception e) {
                e.printStackTrace();
                date = null;
            }
            return date;
        }

        public String getDateStr() {
            return dateStr;
        }

        public String getHour() {
            return hour;
        }

        /**
         * ZENON is required in every record, while MCR may be missing and then stays null.
         */
        @Element(name = "ZENON")
        public ApiPassouLogRecordZenon zenon;
        public ApiPassouLogRecordZenon getZenon() {
            return zenon;
        }

        @Element(name = "MCR", required = false)
        public ApiPassouLogRecordMcr mcr;
        public ApiPassouLogRecordMcr getMcr() {
            return mcr;
        }

        @Override
        public int compareTo(ApiPassouLogRecord other) {
            // The comparison is reversed (other against this), so an ascending sort puts later
            // dates first. If either record's getDate returns null, this throws
            // NullPointerException.
            return other.getDate().compareTo(getDate());
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Object.clone makes a shallow copy, so the clone shares its zenon, mcr and Date
            // objects with the original.
            return super.clone();
        }

        @Override
        public String toString() {
            return "ApiPassouLogRecord{" +
                    "dateStr='" + dateStr + '\'' +
                    ", zenon=" + zenon +
                    ", mcr=" + mcr +
                    '}';
        }

    }

    /**
     * Every element is optional; missing int elements stay 0 and missing objects or strings stay
     * null.
     */
    public static class ApiPassouLogRecordMcr {

        @Element(name = "SONG_ID", required = false)
        public int songId;
        public int getSongId() {
            return songId;
        }

        /**
         * SONG_LYRIC is read as an int, not as lyric text.
         */
        @Element(name = "SONG_LYRIC", required = false)
        public int songLyric;
        public int getSongLyric() {
            return songLyric;
        }

        @Element(name = "SONG_NAME", required = false)
        public String songName;
        public String getSongName() {
            return songName;
        }

        @Element(name = "SONG_FILE", required = false)
        public String songFilename;

        /**
         * The filename is URI-encoded with Android's Uri.encode, and if encoding throws, the
         * unencoded filename is returned instead.
         */
        public String getEncodedSongFilename() {
            String encodedSongFilename = this.songFilename;
            try {
                encodedSongFilename = Uri.encode(encodedSongFilename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encodedSongFilename;
        }

        /**
         * ALBUM and LEAD_ARTIST are nested elements, each mapped to its own class below.
         */
        @Element(name = "ALBUM", required = false)
        public ApiPassouLogRecordMcrAlbum album;
        public ApiPassouLogRecordMcrAlbum getAlbum() {
            return album;
        }

        @Element(name = "LEAD_ARTIST", required = false)
        public ApiPassouLogRecordMcrArtist leadArtist;
        public ApiPassouLogRecordMcrArtist getLeadArtist() {
            return leadArtist;
        }

        @Override
        public String toString() {
            return "Mcr{" +
                    "songId=" + songId +
                    ", songLyric=" + songLyric +
                    ", songName='" + songName + '\'' +
                    ", songFilename='" + songFilename + '\'' +
                    ", album=" + album +
                    ", leadArtist=" + leadArtist +
                    '}';
        }

    }

    /**
     * All four album elements are optional, and only the image filename has a getter.
     */
    public static class ApiPassouLogRecordMcrAlbum {

        @Element(name = "ID", required = false)
        public int albumId;

        @Element(name = "NAME", required = false)
        public String albumName;

        @Element(name = "IMAGE", required = false)
        public String albumImageFilename;
        public String getAlbumImageFilename() {
            return albumImageFilename;
        }

        @Element(name = "ALT_IMAGE", required = false)
        public String albumAltImageFilename;

        @Override
        public String toString() {
            return "Album{" +
                    "albumId=" + albumId +
                    ", albumName='" + albumName + '\'' +
                    ", albumImageFilename='" + albumImageFilename + '\'' +
                    ", albumAltImageFilename='" + albumAltImageFilename + '\'' +
                    '}';
        }

    }

    /**
     * All three elements are optional, so song and artist names may be null.
     */
    public static class ApiPassouLogRecordZenon {

        @Element(name = "ITEM_CODE", required = false)
        public String itemCode;

        @Element(name = "SONG_NAME", required = false)
        public String songName;
        public String getSongName() {
            return songName;
        }

        @Element(name = "ARTIST_NAME", required = false)
        public String artistName;
        public String getArtistName() {
            return artistName;
        }

        @Override
        public String toString() {
            return "Zenon{" +
                    "itemCode='" + itemCode + '\'' +
                    ", songName='" + songName + '\'' +
                    ", artistName='" + artistName + '\'' +
                    '}';
        }

    }

    /**
     * ID and NAME are required whenever a LEAD_ARTIST element is present.
     */
    public static class ApiPassouLogRecordMcrArtist {

        @Element(name = "ID")
        public int artistId;

        @Element(name = "NAME")
        public String artistName;
        public String getArtistName() {
            return artistName;
        }

        @Override
        public String toString() {
            return "Artist{" +
                    "artistId=" + artistId +
                    ", artistName='" + artistName + '\'' +
                    '}';
        }
    }

}
