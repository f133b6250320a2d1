/*
 * Wraps the big-player screen layout so callers get its views as typed final fields instead of
 * looking them up by ID. inflate builds the layout and passes the root to bind. bind looks up each
 * required view and builds the binding only when every lookup succeeds. If any view is missing,
 * bind throws at once with that view's resource name. The fields are set once in the constructor
 * and never change, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class FragmentBigPlayerBinding {
    /**
     * Top-level view of the layout, returned by getRoot. bind casts the root to this type, so the
     * layout's outermost element must be a ConstraintLayout or bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView albumCoverImageView;

    @NonNull
    public final TextView animadorNameTextView;

    @NonNull
    public final TextView artistNameTextView;

    @NonNull
    public final TextView currentTimeTextView;

    @NonNull
    public final ImageButton likeImageButton;

    @NonNull
    public final ImageButton lyricImageButton;

    @NonNull
    public final ImageButton playImageButton;

    @NonNull
    public final ProgressBar playImageLoading;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView songNameTextView;

    /**
     * Only assigns the views to the final fields and does no lookup or null check of its own. The
     * guarantee that every view exists comes from bind, so a caller using this constructor
     * directly must supply real views.
     */
    public FragmentBigPlayerBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull LinearLayout ControlButtons,
                                     @NonNull AppCompatImageView albumCoverImageView,
                                     @NonNull TextView animadorNameTextView,
                                     @NonNull TextView artistNameTextView,
                                     @NonNull TextView currentTimeTextView,
                                     @NonNull ImageButton likeImageButton,
                                     @NonNull ImageButton lyricImageButton,
                                     @NonNull ImageButton playImageButton,
                                     @NonNull ProgressBar playImageLoading, @NonNull SeekBar seekBar,
                                     @NonNull TextView songNameTextView) {
        this.rootView = rootView;
        this.albumCoverImageView = albumCoverImageView;
        this.animadorNameTextView = animadorNameTextView;
        this.artistNameTextView = artistNameTextView;
        this.currentTimeTextView = currentTimeTextView;
        this.likeImageButton = likeImageButton;
        this.lyricImageButton = lyricImageButton;
        this.playImageButton = playImageButton;
        this.playImageLoading = playImageLoading;
        this.seekBar = seekBar;
        this.songNameTextView = songNameTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBigPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to parent without
        // attaching the view. Attaching is done separately below, so when attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.fragment_big_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both entry points end in bind, so the same existence checks run whether the caller
        // inflates here or supplies an already inflated view.
        return bind(root);
    }

    @NonNull
    public static FragmentBigPlayerBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it still holds the ID that failed,
        // which is what the error message reports.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return. Falling
        // through to the code after the block therefore always means one view was not found.
        missingId:
        {
            // The lookups run in this fixed order, so when several views are absent only the first
            // one is reported. For example, if both seekBar and songNameTextView are missing, the
            // error names seekBar.
            id = R.id.ControlButtons;
            LinearLayout ControlButtons = rootView.findViewById(id);
            if (ControlButtons == null) {
                break missingId;
            }

            id = R.id.album_cover_imageView;
            AppCompatImageView albumCoverImageView = rootView.findViewById(id);
            if (albumCoverImageView == null) {
                break missingId;
            }

            id = R.id.animadorNameTextView;
            TextView animadorNameTextView = rootView.findViewById(id);
            if (animadorNameTextView == null) {
                break missingId;
            }

            id = R.id.artistNameTextView;
            TextView artistNameTextView = rootView.findViewById(id);
            if (artistNameTextView == null) {
                break missingId;
            }

            id = R.id.currentTimeTextView;
            TextView currentTimeTextView = rootView.findViewById(id);
            if (currentTimeTextView == null) {
                break missingId;
            }

            id = R.id.likeImageButton;
            ImageButton likeImageButton = rootView.findViewById(id);
            if (likeImageButton == null) {
                break missingId;
            }

            id = R.id.lyricImageButton;
            ImageButton lyricImageButton = rootView.findViewById(id);
            if (lyricImageButton == null) {
                break missingId;
            }

            id = R.id.playImageButton;
            ImageButton playImageButton = rootView.findViewById(id);
            if (playImageButton == null) {
                break missingId;
            }

            id = R.id.playImageLoading;
            ProgressBar playImageLoading = rootView.findViewById(id);
            if (playImageLoading == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.songNameTextView;
            TextView songNameTextView = rootView.findViewById(id);
            if (songNameTextView == null) {
                break missingId;
            }

            // The root is cast here rather than looked up, so its own ID is never checked.
            return new FragmentBigPlayerBinding((ConstraintLayout) rootView, ControlButtons,
                    albumCoverImageView, animadorNameTextView, artistNameTextView,
                    currentTimeTextView, likeImageButton, lyricImageButton, playImageButton,
                    playImageLoading, seekBar, songNameTextView);
        }
        // getResourceName turns the numeric ID into a name of the form package:id/seekBar. That
        // gives a message such as "Missing required view with ID: package:id/seekBar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
