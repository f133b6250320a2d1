/*
 * Lists the reasons StreamProxy.fail records when the proxy enters ERROR.
 */
package app.proxy;

public enum ProxyError {
    UNKNOWN,
    MISSING_CLIENT,
    MISSING_SERVER,
    CLIENT_ERROR,
    SERVER_ERROR,
}
