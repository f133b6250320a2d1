/*
 * Holds the settings of one audio focus request and turns them into a platform AudioFocusRequest.
 * A Builder gathers the gain, the listener with the handler that receives its callbacks, and the
 * attributes. build copies these into the final fields of a new config. buildFocusRequest then
 * hands each field to AudioFocusRequest.Builder, unwrapping the compat attributes to the platform
 * type, and the getters expose the same values to callers that make the request themselves.
 */
package app.player.util;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;

public class AudioFocusConfig {
    /**
     * An AudioManager AUDIOFOCUS_GAIN constant or one of its transient variants, passed unchanged
     * to AudioFocusRequest.Builder.
     */
    public final int focusGain;
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Callbacks to focusListener are delivered on this handler's looper; Builder.setFocusListener
     * picks the main looper.
     */
    public final Handler handler;
    /**
     * Null when Builder.setAudioAttributes was never called, and getAudioAttributes then returns
     * null as well.
     */
    public final AudioAttributesCompat audioAttributes;
    /**
     * Builder has no setters for this flag or acceptsDelayedFocusGain, so build passes false
     * unless its public fields are set directly.
     */
    public final boolean willPauseWhenDucked;
    public final boolean acceptsDelayedFocusGain;

    public AudioFocusConfig(
            int focusGain,
            AudioManager.OnAudioFocusChangeListener focusListener,
            Handler handler,
            AudioAttributesCompat audioAttributes,
            boolean willPauseWhenDucked,
            boolean acceptsDelayedFocusGain
    ) {
        this.focusGain = focusGain;
        this.focusListener = focusListener;
        this.handler = handler;
        this.audioAttributes = audioAttributes;
        this.willPauseWhenDucked = willPauseWhenDucked;
        this.acceptsDelayedFocusGain = acceptsDelayedFocusGain;
    }

    public AudioAttributes getAudioAttributes() {
        // unwrap yields the platform AudioAttributes held inside the compat wrapper, hence the
        // cast.
        return audioAttributes != null ? (AudioAttributes) audioAttributes.unwrap() : null;
    }

    public AudioAttributesCompat getAudioAttributesCompat() {
        return audioAttributes;
    }

    public boolean isAcceptsDelayedFocusGain() {
        return acceptsDelayedFocusGain;
    }

    public int getFocusGain() {
        return focusGain;
    }

    public AudioManager.OnAudioFocusChangeListener getFocusListener() {
        return focusListener;
    }

    public boolean isWillPauseWhenDucked() {
        return willPauseWhenDucked;
    }

    /**
     * Each call builds a fresh request from the current fields. AudioFocusRequest.Builder exists
     * only from API 26, so this path needs that platform level.
     */
    public AudioFocusRequest buildFocusRequest() {
        return new AudioFocusRequest.Builder(focusGain)
                .setAudioAttributes(getAudioAttributes())
                .setAcceptsDelayedFocusGain(acceptsDelayedFocusGain)
                .setWillPauseWhenDucked(willPauseWhenDucked)
                .setOnAudioFocusChangeListener(focusListener, handler)
                .build();
    }

    public static final class Builder {
        public AudioManager.OnAudioFocusChangeListener focusListener;
        public Handler handler;
        public AudioAttributesCompat audioAttributes;
        public boolean willPauseWhenDucked;
        public boolean acceptsDelayedFocusGain;
        public int focusGain;

        /**
         * Only the gain is required here; the listener, handler and attributes stay null and both
         * flags stay false until set.
         */
        public Builder(int focusGain) {
            this.focusGain = focusGain;
        }

        /**
         * @param audioAttributes {@link AudioAttributesCompat}
         */
        public Builder setAudioAttributes(AudioAttributesCompat audioAttributes) {
            this.audioAttributes = audioAttributes;
            return this;
        }

        public Builder setFocusListener(AudioManager.OnAudioFocusChangeListener focusListener) {
            return setFocusListenerWithHandler(focusListener, new Handler(Looper.getMainLooper()));
        }

        public Builder setFocusListenerWithHandler(
                AudioManager.OnAudioFocusChangeListener focusListener, Handler handler
        ) {
            this.focusListener = focusListener;
            this.handler = handler;
            return this;
        }

        /**
         * Copies the builder's current values, so changing the builder afterwards leaves an
         * already built config untouched, and the same builder can build again.
         */
        public AudioFocusConfig build() {
            return new AudioFocusConfig(
                    focusGain,
                    focusListener,
                    handler,
                    audioAttributes,
                    willPauseWhenDucked,
                    acceptsDelayedFocusGain
            );
        }
    }
}
