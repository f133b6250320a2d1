package app.radio.stream.listener;

/** Taken by the players' onInfoReceived, which both leave empty. */
public interface ErrorListener {
}
