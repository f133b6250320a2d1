/*
 * Translates between numeric station IDs, station names and display names using three independent
 * switch tables. Each method is a pure lookup with a fallback, and the tables do not share keys:
 * display names contain spaces while the keys of idForStationName do not.
 */
package app.ui.common;

public class StationNames {

    /**
     * Any ID not listed, including 32, falls to the default display name.
     */
    public static String stationNameForId(int id) {
        switch (id) {
            case 37:
                return "Smooth Blues";
            case 38:
                return "Smooth Bossa Nova";
            case 56:
                return "Smooth Soul";
            case 63:
                return "Smooth Vocal Jazz";
            case 67:
                return "Smooth Jazz";
            case 71:
                return "Smooth Classic Jazz";
            case 72:
                return "Smooth Cool";
            default:
                return "Smooth FM";
        }
    }

    /**
     * Keys are written without spaces, so a display name such as "Smooth Jazz" gives 0; a null
     * argument throws NullPointerException from the string switch.
     */
    public static int idForStationName(String stationName) {
        switch (stationName) {
            case "SmoothBlues":
                return 37;
            case "SmoothBossaNova":
                return 38;
            case "SmoothSoul":
                return 56;
            case "SmoothVocalJazz":
                return 63;
            case "SmoothJazz":
                return 67;
            case "SmoothClassicJazz":
                return 71;
            case "SmoothCool":
                return 72;
            case "SmoothFM":
                return 32;
            default:
                return 0;
        }
    }

    // Maps short or partial station names to their full display names
    public static String normalizeStationName(String stationName) {
        // Only "Smooth Bossa" and "FM" are changed, e.g. "FM" gives "Smooth FM"; the listed full
        // names map to themselves and anything else is returned as given, while null throws
        // NullPointerException.
        switch (stationName) {
            case "Smooth Blues":
                return "Smooth Blues";
            case "Smooth Bossa":
                return "Smooth Bossa Nova";
            case "Smooth Soul":
                return "Smooth Soul";
            case "Smooth Vocal Jazz":
                return "Smooth Vocal Jazz";
            case "Smooth Jazz":
                return "Smooth Jazz";
            case "Smooth Classic Jazz":
                return "Smooth Classic Jazz";
            case "Smooth Cool":
                return "Smooth Cool";
            case "FM":
            case "Smooth FM":
                return "Smooth FM";
            default:
                return stationName;
        }
    }
}
