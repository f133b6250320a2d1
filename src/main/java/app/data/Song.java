/*
 * Holds a song id and whether the song is liked. This is the record MediaDao.insertSong stores and
 * MediaDao.getSong returns.
 */
package app.data;

public class Song {
    public int songId;

    public boolean isLike;

    public Song(int songId, boolean isLike) {
        this.songId = songId;
        this.isLike = isLike;
    }

    public int getSongId() {
        return songId;
    }

    public boolean isLike() {
        return isLike;
    }

    @Override
    public String toString() {
        return "DbSong{" +
                "songId=" + songId +
                ", isLike=" + isLike +
                '}';
    }
}
