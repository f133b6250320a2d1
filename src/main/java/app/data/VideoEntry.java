/*
 * Holds one video entry's date, image, id and texts as a plain mutable value.
 * MediaDao.replaceVideos takes a list of these. Equality and hashing cover all five fields, so
 * entries built from identical data compare equal.
 */
package app.data;

import java.sql.Date;
import java.util.Objects;

public class VideoEntry {

    public Date date;
    public String imageUrl;
    public int id;
    public String smallText;
    public String title;

    public VideoEntry(Date date, String imageUrl, int id, String smallText, String title) {
        this.date = date;
        this.imageUrl = imageUrl;
        this.id = id;
        this.smallText = smallText;
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallText() {
        return smallText;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // quick equality check

        // Uses getClass rather than instanceof, so a subclass instance never equals a VideoEntry.
        if (obj == null || getClass() != obj.getClass()) return false;

        VideoEntry that = (VideoEntry) obj;

        // id is checked first, with ==, because it is cheap. The reference fields use
        // Objects.equals, so two nulls in the same field match.
        return  id == that.id &&
                Objects.equals(date, that.date) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(smallText, that.smallText) &&
                Objects.equals(title, that.title);
    }

    /**
     * Hashes the five fields that equals compares, so equal entries share a hash. Mutating a
     * public field changes the hash while the entry sits in a hash collection.
     */
    @Override
    public int hashCode() { return Objects.hash(date, imageUrl, id, smallText, title); }

    @Override
    public String toString() {
        return "DbTemDeVer{" +
                "data='" + date + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", id=" + id +
                ", smallText='" + smallText + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
