/*
 * Converts nullable epoch milliseconds to java.sql.Date and back, with null mapping to null both
 * ways.
 */
package app.data;

import java.sql.Date;

public class Converters {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
