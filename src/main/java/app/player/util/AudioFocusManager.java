package app.player.util;

import android.content.Context;
import android.media.AudioManager;

import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import app.radio.stream.StreamPlayer;

/**
 * Asks for and gives up audio focus for a player. Another app taking focus pauses the player, a
 * short loss lowers its volume, and focus coming back restores it.
 */
public class AudioFocusManager {
    public final AudioManager audioManager;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager.OnAudioFocusChangeListener createFocusListener(final StreamPlayer player) {
        // Other focus changes do nothing. A gain after a pause restores the volume but does not
        // resume playback.
        return focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss and a short loss are handled the same way: both pause the
                // player instead of lowering its volume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    player.pauseStream();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lowers the volume to a fifth of full; AUDIOFOCUS_GAIN below sets it back to
                    // 1.
                    player.setVolume(0.2f);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    player.setVolume(1f);
                    break;
            }
        };
    }

    public boolean requestFocus(AudioFocusRequestCompat request) {
        // Only a granted request returns true; a delayed grant counts as a refusal here.
        return AudioManagerCompat.requestAudioFocus(audioManager, request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus(AudioFocusRequestCompat request) {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, request);
    }
}
