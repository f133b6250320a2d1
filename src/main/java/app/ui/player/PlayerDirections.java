/*
 * Builds the two navigation actions that leave the listening screen. One leads to the Passou
 * destination and carries songId, date and position; the other leads to the lyric screen and
 * carries songId and albumCover. A caller gets a fresh instance from a static factory, chains
 * setters that store values in the public arguments map, and hands the instance to the navigation
 * controller, which reads getActionId and getArguments. getArguments puts every key into the
 * Bundle, using a fixed default for any key no setter stored.
 */
package app.ui.player;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanrero.smoothfm.R;

import java.util.HashMap;

public class PlayerDirections {

    /**
     * The constructors are private, so these factories are the only way to create the actions;
     * each call returns a new instance with an empty arguments map.
     */
    public static ToPassouDirections toPassouAction() {
        return new ToPassouDirections();
    }

    public static ToLyricDirections toLyricAction() {
        return new ToLyricDirections();
    }

    public static class ToPassouDirections implements NavDirections {
        //region atributos
        public final HashMap arguments = new HashMap();
        //endregion

        //region abstract get da interface
        @Override
        public int getActionId() {
            return R.id.action_navigation_ouvir_to_navigation_passou;
        }
        //endregion

        private ToPassouDirections() {
        }

        //region setters e getters
        @Override
        public Bundle getArguments() {
            // A key is copied when a setter stored it; otherwise a sentinel is written: -1 for
            // songId and position, -1L for date. Example: calling only setSongId(7) yields
            // songId=7, date=-1, position=-1.
            Bundle __result = new Bundle();
            if (arguments.containsKey("songId")) {
                // The cast to Integer matches the boxing done by setSongId; a value of another
                // type placed under this key directly through the public map would throw
                // ClassCastException here.
                int songId = (Integer) arguments.get("songId");
                __result.putInt("songId", songId);
            } else {
                __result.putInt("songId", -1);
            }
            if (arguments.containsKey("date")) {
                long date = (Long) arguments.get("date");
                __result.putLong("date", date);
            } else {
                __result.putLong("date", -1L);
            }
            if (arguments.containsKey("position")) {
                int position = (Integer) arguments.get("position");
                __result.putInt("position", position);
            } else {
                __result.putInt("position", -1);
            }

            return __result;
        }

        /**
         * Unlike getArguments, the getters apply no default: an unset key gives null, and unboxing
         * it throws NullPointerException, so call a getter only after its setter.
         */
        public long getDate() {
            return (long) arguments.get("date");
        }

        public int getPosition() {
            return (int) arguments.get("position");
        }

        public int getSongId() {
            return (int) arguments.get("songId");
        }

        /**
         * put boxes the long to Long, which is the type getArguments casts back to.
         */
        public ToPassouDirections setDate(long date) {
            this.arguments.put("date", date);
            return this;
        }

        public ToPassouDirections setPosition(int position) {
            this.arguments.put("position", position);
            return this;
        }

        /**
         * Setters return this so they chain off toPassouAction(); setting the same key twice keeps
         * only the last value.
         */
        public ToPassouDirections setSongId(int songId) {
            this.arguments.put("songId", songId);
            return this;
        }
        //endregion

        //region equals hashcode tostring
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ToPassouDirections.class != object.getClass()) {
                return false;
            }

            ToPassouDirections that = (ToPassouDirections) object;
            // Presence is compared before value, so an instance with the key set never equals one
            // without it.
            if (arguments.containsKey("songId") != that.arguments.containsKey("songId")) {
                return false;
            }
            if (getSongId() != that.getSongId()) {
                return false;
            }
            if (arguments.containsKey("date") != that.arguments.containsKey("date")) {
                return false;
            }
            if (getDate() != that.getDate()) {
                return false;
            }
            if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
                return false;
            }
            if (getPosition() != that.getPosition()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getSongId();
            // The 64-bit date is folded into an int by XORing its high and low halves. Example
            // with songId=5, date=0, position=2: 31+5=36, 36*31+0=1116, 1116*31+2=34598, then
            // 34598*31 plus the action id.
            result = 31 * result + (int) (getDate() ^ (getDate() >>> 32));
            result = 31 * result + getPosition();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationOuvirToNavigationPassou(actionId=" + getActionId() + "){"
                    + "songId=" + getSongId()
                    + ", date=" + getDate()
                    + ", position=" + getPosition()
                    + "}";
        }
        //endregion
    }

    /**
     * Follows the same pattern as ToPassouDirections for the lyric destination, with a String
     * argument that may hold null.
     */
    public static class ToLyricDirections implements NavDirections {
        //region atributos
        public final HashMap arguments = new HashMap();
        //endregion

        //region abstract get da interface
        @Override
        public int getActionId() {
            return R.id.action_navigation_ouvir_to_lyricFragment;
        }
        //endregion

        private ToLyricDirections() {
        }

        //region setters e getters
        @Override
        public Bundle getArguments() {
            // An unset songId is sent as -1 and an unset albumCover as a single space.
            Bundle __result = new Bundle();
            if (arguments.containsKey("songId")) {
                int songId = (Integer) arguments.get("songId");
                __result.putInt("songId", songId);
            } else {
                __result.putInt("songId", -1);
            }
            if (arguments.containsKey("albumCover")) {
                String albumCover = (String) arguments.get("albumCover");
                __result.putString("albumCover", albumCover);
            } else {
                __result.putString("albumCover", " ");
            }

            return __result;
        }

        public String getAlbumCover() {
            return (String) arguments.get("albumCover");
        }

        public int getSongId() {
            return (int) arguments.get("songId");
        }

        /**
         * Null is stored like any other value, so containsKey then holds and getArguments sends
         * null instead of the single-space default.
         */
        public ToLyricDirections setAlbumCover(String albumCover) {
            this.arguments.put("albumCover", albumCover);
            return this;
        }

        public ToLyricDirections setSongId(int songId) {
            this.arguments.put("songId", songId);
            return this;
        }
        //endregion

        //region equals hashcode tostring
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ToLyricDirections.class != object.getClass()) {
                return false;
            }

            ToLyricDirections that = (ToLyricDirections) object;
            if (arguments.containsKey("songId") != that.arguments.containsKey("songId")) {
                return false;
            }
            if (getSongId() != that.getSongId()) {
                return false;
            }
            if (arguments.containsKey("albumCover") != that.arguments.containsKey("albumCover")) {
                return false;
            }
            // Covers are compared with equals, and a null cover matches only another null.
            if (getAlbumCover() != null
                    ? !getAlbumCover().equals(that.getAlbumCover())
                    : that.getAlbumCover() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getSongId();
            // A null cover contributes 0 to the hash.
            result = 31 * result + (getAlbumCover() != null ? getAlbumCover().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionNavigationOuvirToLyricFragment(actionId=" + getActionId() + "){" +
                    "songId=" + getSongId()
                    + ", albumCover=" + getAlbumCover()
                    + "}";
        }
        //endregion
    }
}
