package app.radio.stream.listener;

/** Taken by the players' setErrorListener, which both leave empty. */
public interface ErrorListener {
}
