/*
 * Models a now-playing response parsed by Simple XML. The required Table element fills an Info
 * with flat song, album, artist, station and alternate-identifier fields, and the optional
 * AnimadorInfo element fills an Animador for the presenter. On first use, getZenon and getMcrSong
 * regroup the Info into a Zenon and an McrSong (with Album and Artist) and cache them, plus the
 * alternate cover, in transient fields. equals builds those caches on both sides before comparing,
 * so two responses are equal when their derived song views, alternate cover and presenter match,
 * not their raw fields.
 */
package com.lanrero.smoothfm.api;

import app.ui.common.StationNames;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * strict = false lets parsing skip XML elements or attributes that have no matching field, so
 * extra data in the response does not fail deserialization.
 */
@Root(strict = false)
public class Nowplaying {
    /**
     * Cached copy of Info.altCover that getZenon, getMcrSong or getAltCover sets, and null until
     * one of them runs; transient fields are never read from the XML.
     */
    @Transient public String altCover;
    @Transient public Zenon zenon;
    @Transient public McrSong mcrSong;
    /**
     * Defaults to the time this object is created, also when the XML parser creates it through the
     * no-argument constructor; only the three-argument constructor replaces it.
     */
    @Transient public Date date = new Date();
    /**
     * No required flag is given, so the element is mandatory: a response without Table fails to
     * parse, whereas a missing AnimadorInfo just leaves animador null.
     */
    @Element(name = "Table")
    public Info amnInfo;
    @Element(name = "AnimadorInfo",required = false)
    public Animador animador;


    /**
     * A null or empty presenter name leaves animador null. The name goes into showName, not name,
     * so getAnimadorName still returns null for an Animador built here.
     */
    public Nowplaying(Date date, String animadorName, Info amnInfo) {
        super();
        this.date = date;
        this.amnInfo = amnInfo;
        if( animadorName != null && !animadorName.equals("")){
        this.animador = new Animador(animadorName);
        }
    }
    public Nowplaying(Info amnInfo,String animadorName) {
        super();
        this.amnInfo = amnInfo;
        if( animadorName != null && !animadorName.equals("")){
            this.animador = new Animador(animadorName);
        }
    }

    /**
     * Used by the XML parser, which then fills amnInfo and animador from the matching elements.
     */
    public Nowplaying() {
        super();
    }

    /**
     * Builds the cached Zenon and McrSong first, then re-reads the cover from amnInfo, so amnInfo
     * must be non-null or the static Info getters throw a NullPointerException.
     */
    public String getAltCover() {
        getZenon();
        getMcrSong();
        return altCover = Info.getAltCover(amnInfo);
    }

    public Animador getAnimador() {
        return animador;
    }

    /**
     * Returns the parsed NAME element, or null when there is no presenter.
     */
    public String getAnimadorName() {
        return animador != null ? animador.getName() : null;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Presenter data from the optional AnimadorInfo element; every child element is optional, so
     * missing ones stay null.
     */
    public static class Animador {
        @Element(name = "NAME", required = false)
        public String name;

        @Element(name = "IMAGE", required = false)
        public String imageUrl;

        @Element(name = "IMAGE_FILENAME", required = false)
        public String imageFilename;

        @Element(name = "URL", required = false)
        public String url;

        @Element(name = "SHOW_NAME", required = false)
        public String showName;

        @Element(name = "SHOW_HOURS", required = false)
        public String showHours;

        @Element(name = "START_TIME", required = false)
        public String startTime;
        @Element(name = "END_TIME", required = false)
        public String endTime;

        public Animador(String showName){
            this.showName = showName;
        }
        public Animador() {
            super();
        }
        /**
         * Prefers the file name whenever IMAGE_FILENAME was present: with imageFilename f and
         * imageUrl u it returns f, and with imageFilename null it returns u.
         */
        public String getImageUrl() {
            return imageFilename == null ? imageUrl : imageFilename;
        }
        public String getName() {
            return name;
        }
        public String getShowHours() {
            return showHours;
        }
        public String getShowName() {
            return showName;
        }

        /**
         * Compares the effective image from getImageUrl rather than the raw imageUrl and
         * imageFilename fields, so two presenters with the same file name but different full URLs
         * are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Animador animador = (Animador) o;
            return Objects.equals(name, animador.name) &&
                    Objects.equals(getImageUrl(), animador.getImageUrl()) &&
                    Objects.equals(url, animador.url) &&
                    Objects.equals(showName, animador.showName) &&
                    Objects.equals(showHours, animador.showHours) &&
                    Objects.equals(startTime, animador.startTime) &&
                    Objects.equals(endTime, animador.endTime);
        }

        /**
         * Hashes the same values that equals compares, including getImageUrl, so equal presenters
         * hash alike.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name, getImageUrl(), url, showName, showHours, startTime, endTime);
        }

        @Override
        public String toString() {
            return "Animador{" +
                    "name='" + name + '\'' +
                    ", imageUrl='" + getImageUrl() + '\'' +
                    ", url='" + url + '\'' +
                    ", showName='" + showName + '\'' +
                    ", showHours='" + showHours + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }
    }

    /**
     * Returns null when there is no Info or the radio name is null or empty; otherwise it passes
     * the raw name to StationNames.normalizeStationName.
     */
    public String getEncodedRadioName(){
        if(amnInfo !=null && Info.getRadioName(amnInfo) != null && !Info.getRadioName(amnInfo).equals("")) {
            return StationNames.normalizeStationName(Info.getRadioName(amnInfo));
        }
        else return null;
    }

    /**
     * Built once from amnInfo and then cached, so later changes to amnInfo are not reflected;
     * requires amnInfo to be non-null.
     */
    public McrSong getMcrSong() {
        if (mcrSong == null) {
            // Album and lead artist ids are 0 when their elements were absent, since they are int
            // fields; the song is given no other artists, so otherArtists is null.
            mcrSong = new McrSong(Info.getSongId(amnInfo), Info.getSongLyricId(amnInfo),
                    Info.getSongName(amnInfo), new Album(Info.getAlbumId(amnInfo), Info.getAlbumName(amnInfo), Info.getAlbumImage(amnInfo)),
                    new Artist(Info.getLeadArtistId(amnInfo), Info.getLeadArtistName(amnInfo)), null);
            altCover = Info.getAltCover(amnInfo);
        }
        return mcrSong;
    }
    /**
     * Flat row from the Table element; int fields default to 0 and String fields to null when
     * their element is missing.
     */
    public static class Info {
        @Element(name = "DB_ALBUM_ID",required = false)
        public int albumId;

        @Element(name = "DB_ALBUM_IMAGE",required = false)
        public String albumImage;

        @Element(name = "DB_ALBUM_NAME",required = false)
        public String albumName;

        @Element(name = "DB_ALBUM_TYPE",required = false)
        public String albumType;

        @Element(name = "DB_ALT_COVER_IMAGE",required = false)
        public String altCover;

        @Element(name = "CLAIM",required = false)
        public String claim;

        @Element(name = "DB_DALET_ALBUM_NAME",required = false)
        public String zenonAlbumName;

        @Element(name = "DB_DALET_ARTIST_NAME",required = false)
        public String zenonArtistName;

        @Element(name = "DB_DALET_ITEM_CODE",required = false)
        public String zenonId;

        @Element(name = "DB_DALET_TITLE_NAME",required = false)
        public String zenonSongName;

        @Element(name = "DB_FK_SITE_ID",required = false)
        public String fkSiteId;

        @Element(name = "DB_IS_MUSIC",required = false)
        public String isMusic;

        @Element(name = "DB_LEAD_ARTIST_ID",required = false)
        public int leadArtistId;

        @Element(name = "DB_LEAD_ARTIST_NAME",required = false)
        public String leadArtistName;

        @Element(name = "DB_RADIO_IMAGE",required = false)
        public String radioImage;

        @Element(name = "DB_RADIO_NAME",required = false)
        public String radioName;

        @Element(name = "DB_RING_TONE_CODE",required = false)
        public String ringToneCode;

        @Element(name = "DB_RING_TONE_POLY",required = false)
        public String ringTonePoly;

        @Element(name = "DB_SONG_ID",required = false)
        public int songId;

        @Element(name = "DB_SONG_LYRIC",required = false)
        public int songLyricId;

        @Element(name = "DB_SONG_NAME",required = false)
        public String songName;

        @Element(name = "DB_SONG_VIDEO",required = false)
        public String songVideo;

        @Element(name = "DB_SONG_FILENAME",required = false)
        public String songFilename;

        /**
         * Builds an Info holding only the alternate identifiers and the cover, with song, album
         * and artist fields left at their defaults.
         */
        public Info(String zenonId, String altCover, String zenonAlbumName, String zenonArtistName, String zenonSongName) {
            super();
            this.altCover = altCover;
            this.zenonId = zenonId;
            this.zenonAlbumName = zenonAlbumName;
            this.zenonArtistName = zenonArtistName;
            this.zenonSongName = zenonSongName;
        }

        public Info() {
            super();
        }

        /**
         * Builds an Info with only song, artist-name and album-image data; albumId and
         * leadArtistId stay 0.
         */
        public Info(String albumImage, String leadArtistName, int songId, int songLyricId, String songName) {
            super();
            this.albumImage = albumImage;
            this.leadArtistName = leadArtistName;
            this.songId = songId;
            this.songLyricId = songLyricId;
            this.songName = songName;
        }

        /**
         * These static accessors take the Info as an argument and dereference it directly, so each
         * needs a non-null instance.
         */
        public static String getRadioName(Info amnInfo) {
            return amnInfo.radioName;
        }

        /**
         * Assigns the name and returns the value just assigned.
         */
        public static String setRadioName(Info amnInfo, String radioName) {
            return amnInfo.radioName = radioName;
        }
        public static String getAltCover(Info amnInfo) {
            return amnInfo.altCover;
        }

        public static String getAlbumName(Info amnInfo) {
            return amnInfo.albumName;
        }

        public static String getAlbumImage(Info amnInfo) {
            return amnInfo.albumImage;
        }

        public static int getLeadArtistId(Info amnInfo) {
            return amnInfo.leadArtistId;
        }

        public static String getLeadArtistName(Info amnInfo) {
            return amnInfo.leadArtistName;
        }

        public static String getZenonId(Info amnInfo) {
            return amnInfo.zenonId;
        }

        public static String getZenonSongName(Info amnInfo) {
            return amnInfo.zenonSongName;
        }

        public static String getZenonArtistName(Info amnInfo) {
            return amnInfo.zenonArtistName;
        }

        public static String getZenonAlbumName(Info amnInfo) {
            return amnInfo.zenonAlbumName;
        }

        public static int getSongId(Info amnInfo) {
            return amnInfo.songId;
        }

        public static int getSongLyricId(Info amnInfo) {
            return amnInfo.songLyricId;
        }

        public static String getSongName(Info amnInfo) {
            return amnInfo.songName;
        }

        public static int getAlbumId(Info amnInfo) {
            return amnInfo.albumId;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "albumId='" + albumId + '\'' +
                    ", albumImage='" + albumImage + '\'' +
                    ", albumName='" + albumName + '\'' +
                    ", albumType='" + albumType + '\'' +
                    ", altCover='" + altCover + '\'' +
                    ", zenonAlbumName='" + zenonAlbumName + '\'' +
                    ", zenonArtistName='" + zenonArtistName + '\'' +
                    ", zenonId='" + zenonId + '\'' +
                    ", zenonSongName='" + zenonSongName + '\'' +
                    ", fkSiteId='" + fkSiteId + '\'' +
                    ", isMusic='" + isMusic + '\'' +
                    ", leadArtistId='" + leadArtistId + '\'' +
                    ", leadArtistName='" + leadArtistName + '\'' +
                    ", radioImage='" + radioImage + '\'' +
                    ", radioName='" + radioName + '\'' +
                    ", ringToneCode='" + ringToneCode + '\'' +
                    ", ringTonePoly='" + ringTonePoly + '\'' +
                    ", songId='" + songId + '\'' +
                    ", songLyricId='" + songLyricId + '\'' +
                    ", songName='" + songName + '\'' +
                    ", songVideo='" + songVideo + '\'' +
                    ", songFilename='" + songFilename + '\'' +
                    ", claim='" + claim + '\'' +
                    '}';
        }
    }
    /**
     * Compares the derived song views, cached cover and presenter. date and raw fields outside
     * those views, such as the radio name, are ignored, so two responses for the same song on
     * different stations are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Nowplaying that = (Nowplaying) o;
        // builds the lazily created song data of both before comparing, where there is info
        if (amnInfo != null) {
            getZenon();
            getMcrSong();
        }
        if (that.amnInfo != null) {
            that.getZenon();
            that.getMcrSong();
        }
        // A side without Info keeps null zenon and mcrSong, which cannot equal the non-null ones
        // built for a side with Info.
        return Objects.equals(altCover, that.altCover) &&
                Objects.equals(zenon, that.zenon) &&
                Objects.equals(mcrSong, that.mcrSong) &&
                Objects.equals(animador, that.animador);
    }

    /**
     * Builds the alternate-identifier view from amnInfo on the first call and caches it; requires
     * amnInfo to be non-null.
     */
    public Zenon getZenon() {
        if (zenon == null) {
            zenon = new Zenon(Info.getZenonId(amnInfo), Info.getZenonSongName(amnInfo),
                    Info.getZenonArtistName(amnInfo), Info.getZenonAlbumName(amnInfo));
            altCover = Info.getAltCover(amnInfo);
        }
        return zenon;
    }

    /**
     * Does nothing when there is no Info. Neither zenon nor mcrSong holds the radio name, so
     * changing it leaves equality unaffected.
     */
    public void setRadioName(String radioName) {
        if(amnInfo != null) {
            Info.setRadioName(amnInfo, radioName);
        }
    }

    /**
     * Hashes the cached fields as they stand without building them. Before any getter runs, zenon
     * and mcrSong are null, so the value can differ from the one after equals or toString has
     * filled them.
     */
    @Override
    public int hashCode() {
        return Objects.hash(altCover, zenon, mcrSong, animador);
    }

    /**
     * Calls getAltCover, getZenon and getMcrSong, so printing fills the caches and requires
     * amnInfo to be non-null.
     */
    @Override
    public String toString() {
        return "Nowplaying{" +
                "date=" + date +
                ", altCover='" + getAltCover() + '\'' +
                ", zenon=" + getZenon() +
                ", mcrSong=" + getMcrSong() +
                ", animador=" + animador +
                '}';
    }

    /**
     * Song view built from the alternate identifier fields of Info.
     */
    public static class Zenon {
        public String id;
        public String song;
        public String artist;
        public String album;

        public Zenon(String id, String song, String artist, String album) {
            this.id = id;
            this.song = song;
            this.artist = artist;
            this.album = album;
        }
        public String getArtist() {
            return artist;
        }
        public String getId() {
            return id;
        }
        public String getSong() {
            return song;
        }

        /**
         * Ignores id: entries with the same song, artist and album are equal even when their ids
         * differ, and hashCode uses the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Zenon zenon = (Zenon) o;
            return Objects.equals(song, zenon.song) &&
                    Objects.equals(artist, zenon.artist) &&
                    Objects.equals(album, zenon.album);
        }

        @Override
        public int hashCode() {
            return Objects.hash(song, artist, album);
        }

        @Override
        public String toString() {
            return "Zenon{" +
                    "id='" + id + '\'' +
                    ", song='" + song + '\'' +
                    ", artist='" + artist + '\'' +
                    ", album='" + album + '\'' +
                    '}';
        }
    }
    /**
     * Song view built from the DB_ song, album and lead-artist fields of Info.
     */
    public static class McrSong {
        public int id;
        public int lyricId;
        public String name;
        public Album album;
        public Artist leadArtist;
        public List<Artist> otherArtists;

        public McrSong(int id, int lyricId, String name, Album album, Artist leadArtist, List<Artist> otherArtists) {
            super();
            this.id = id;
            this.lyricId = lyricId;
            this.name = name;
            this.album = album;
            this.leadArtist = leadArtist;
            this.otherArtists = otherArtists;
        }

        public Album getAlbum() {
            return album;
        }

        public int getId() {
            return id;
        }

        public Artist getLeadArtist() {
            return leadArtist;
        }

        public int getLyricId() {
            return lyricId;
        }

        public String getName() {
            return name;
        }

        /**
         * Album is compared only when this song has one, so a null album here accepts any album in
         * the other. The lead artist is compared only when the albums matched and this lead artist
         * is non-null. For example, a song with a null album equals one with the same id, lyricId,
         * name, artist and otherArtists but any album. The reverse call compares that other album
         * against null and returns false.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            McrSong song = (McrSong) o;
            boolean albumMatches = true;
            boolean artistMatches = true;
            if (album != null) {
                albumMatches = album.equals(song.album);
            }
            // Once albums differ, the artist check is skipped; the result is already false through
            // albumMatches.
            if (albumMatches && leadArtist != null) {
                artistMatches = leadArtist.equals(song.leadArtist);
            }

            return id == song.id &&
                    lyricId == song.lyricId &&
                    Objects.equals(name, song.name) &&
                    albumMatches && artistMatches &&
                    Objects.equals(otherArtists, song.otherArtists);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, lyricId, name, album, leadArtist, otherArtists);
        }

        @Override
        public String toString() {
            return "Song{" +
                    "id=" + id +
                    ", lyricId=" + lyricId +
                    ", name='" + name + '\'' +
                    ", album=" + album +
                    ", leadArtist=" + leadArtist +
                    ", otherArtists=" + otherArtists +
                    '}';
        }
    }

    /**
     * Album data taken from the DB_ALBUM_ fields; equality needs id, name and image URL to all
     * match.
     */
    public static class Album {
        public int id;
        public String name;
        public String imageUrl;

        public Album(){}

        public Album(int id, String name, String imageUrl){
            this.id = id;
            this.name = name;
            this.imageUrl = imageUrl;
        }
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Album album = (Album) o;
            return id == album.id &&
                    Objects.equals(name, album.name) &&
                    Objects.equals(imageUrl, album.imageUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, imageUrl);
        }

        @Override
        public String toString() {
            return "Album{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    '}';
        }
    }


    /**
     * Artist identified by id and name together; both must match for equality.
     */
    public static class Artist {
        public int id;
        public String name;

        public Artist(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public Artist() {
        }

        public String getName() {
            return name;
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Artist artist = (Artist) o;
            return id == artist.id &&
                    Objects.equals(name, artist.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }

        @Override
        public String toString() {
            return "Artist{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
