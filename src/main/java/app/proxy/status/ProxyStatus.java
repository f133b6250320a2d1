/*
 * Declares two final int getters, getCode and getCount, with no fields.
 */
package app.proxy.status;

public class ProxyStatus {

    public final int getCode() {
        throw null;
    }

    public final int getCount() {
        throw null;
    }
}
