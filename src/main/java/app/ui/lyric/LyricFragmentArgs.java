/*
 * Reads the lyric screen's arguments out of a Bundle into a map and exposes them as typed getters.
 * fromBundle is the only way the shown code fills the map, and it always stores both keys, using
 * -1 and a single space as defaults. The key names and defaults match what
 * BigPlayerFragmentDirections.ToLyricFragment puts in its Bundle.
 */
package app.ui.lyric;

import android.os.Bundle;

import java.util.HashMap;

public class LyricFragmentArgs {
    @SuppressWarnings({"CanBeFinal", "unchecked"})
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static LyricFragmentArgs fromBundle(Bundle bundle) {
        LyricFragmentArgs args = new LyricFragmentArgs();
        // Sets the class loader before reading keys, so the Bundle unparcels its contents with
        // this app's classes.
        bundle.setClassLoader(LyricFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("songId")) {
            // A key present in the Bundle is copied as is; a songId saved as another type would
            // make getInt return its default of 0.
            args.arguments.put("songId", bundle.getInt("songId"));
        }
        else {
            args.arguments.put("songId", -1);
        }
        if (bundle.containsKey("albumCover")) {
            args.arguments.put("albumCover", bundle.getString("albumCover"));
        }
        else {
            args.arguments.put("albumCover", " ");
        }
        return args;
    }

    public String getAlbumCover() {
        return (String) this.arguments.get("albumCover");
    }

    public int getSongId() {
        return (int) this.arguments.get("songId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (LyricFragmentArgs.class == obj.getClass()) {
                LyricFragmentArgs other = (LyricFragmentArgs) obj;
                // Since fromBundle stores both keys, the presence checks only matter for an
                // instance whose map was changed directly.
                if (this.arguments.containsKey("songId") != other.arguments.containsKey("songId") || getSongId() != other.getSongId() || this.arguments.containsKey("albumCover") != other.arguments.containsKey("albumCover")) {
                    return false;
                }
                if (getAlbumCover() != null ? !getAlbumCover().equals(other.getAlbumCover()) : other.getAlbumCover() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, songId 7 with a null cover gives (7 + 31) * 31 = 1178, plus 0 for the
        // cover.
        return ((getSongId() + 31) * 31) + (getAlbumCover() != null ? getAlbumCover().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LyricFragmentArgs{songId=" + getSongId() + ", albumCover=" + getAlbumCover() + "}";
    }
}
