/*
 * Builds the navigation action that leads from the big player screen to the lyric screen, carrying
 * a song id and an album cover string. A caller gets an instance from the static factory, chains
 * setSongId and setAlbumCover, and passes it to navigation, which reads getActionId and
 * getArguments. The values sit in an untyped map until getArguments copies them into a Bundle,
 * filling any key not set with a default.
 */
package app.player.vm;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanrero.smoothfm.R;

import java.util.HashMap;

public class BigPlayerFragmentDirections {
    public static ToLyricFragment actionToLyricFragment() {
        return new ToLyricFragment();
    }

    public static class ToLyricFragment implements NavDirections {
        /**
         * Raw map keyed by argument name; a key exists only after its setter has run.
         */
        public final HashMap arguments = new HashMap();

        public ToLyricFragment() {
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("songId")) {
                bundle.putInt("songId", (int) this.arguments.get("songId"));
            }
            else {
                // An unset songId is sent as -1, the same default LyricFragmentArgs.fromBundle
                // uses when the key is absent.
                bundle.putInt("songId", -1);
            }
            if (this.arguments.containsKey("albumCover")) {
                bundle.putString("albumCover", (String) this.arguments.get("albumCover"));
            }
            else {
                // An unset albumCover is sent as a single space, matching the default on the
                // receiving side.
                bundle.putString("albumCover", " ");
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_bigPlayerFragment_to_lyricFragment;
        }

        public String getAlbumCover() {
            return (String) this.arguments.get("albumCover");
        }

        public int getSongId() {
            // Unboxes the stored value, so setSongId must run before this and before equals,
            // hashCode or toString; otherwise the map returns null and unboxing throws
            // NullPointerException.
            return (int) this.arguments.get("songId");
        }

        public ToLyricFragment setAlbumCover(String albumCover) {
            this.arguments.put("albumCover", albumCover);
            return this;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null) {
                if (ToLyricFragment.class == obj.getClass()) {
                    ToLyricFragment other = (ToLyricFragment) obj;
                    // Two actions differ when either key is present in one and absent in the
                    // other, or when their song ids differ.
                    if (this.arguments.containsKey("songId") != other.arguments.containsKey("songId") || getSongId() != other.getSongId() || this.arguments.containsKey("albumCover") != other.arguments.containsKey("albumCover")) {
                        return false;
                    }
                    if (getAlbumCover() != null ? !getAlbumCover().equals(other.getAlbumCover()) : other.getAlbumCover() != null) {
                        return false;
                    }
                    return getActionId() == other.getActionId();
                }
            }
            return false;
        }

        public ToLyricFragment setSongId(int songId) {
            this.arguments.put("songId", songId);
            return this;
        }

        @Override
        public int hashCode() {
            // For example, songId 5 with a null cover gives (5 + 31) * 31 = 1116, plus 0 for the
            // cover, times 31 = 34596, plus the action id.
            return ((((getSongId() + 31) * 31) + (getAlbumCover() != null ? getAlbumCover().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionBigPlayerFragmentToLyricFragment(actionId=" + getActionId() + "){songId=" + getSongId() + ", albumCover=" + getAlbumCover() + "}";
        }
    }


}
