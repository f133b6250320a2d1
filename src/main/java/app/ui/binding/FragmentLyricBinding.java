/*
 * Binds the lyric screen layout: a cover image, song and artist text, the lyric text and a
 * recycler list. inflate creates the view tree and hands it to bind. bind checks each required
 * view by ID and then builds an immutable holder, or throws a NullPointerException naming the
 * first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class FragmentLyricBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView artistTextView;

    @NonNull
    public final ImageView coverImageView;

    @NonNull
    public final TextView lyricTextTextView;

    @NonNull
    public final RecyclerView radiosRecyclerView;

    @NonNull
    public final TextView songTextView;

    /**
     * Assigns the views it receives to the final fields. It does no checking, because bind is
     * expected to have found every view before calling it.
     */
    public FragmentLyricBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView artistTextView, @NonNull ImageView coverImageView,
                                 @NonNull TextView lyricTextTextView,
                                 @NonNull NestedScrollView nestedScrollView,
                                 @NonNull RecyclerView radiosRecyclerView,
                                 @NonNull TextView songTextView) {
        this.rootView = rootView;
        this.artistTextView = artistTextView;
        this.coverImageView = coverImageView;
        this.lyricTextTextView = lyricTextTextView;
        this.radiosRecyclerView = radiosRecyclerView;
        this.songTextView = songTextView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLyricBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params here. Attaching happens on the next
        // lines, and only when attachToParent is true, in which case parent must not be null.
        View root = inflater.inflate(R.layout.fragment_lyric, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLyricBinding bind(@NonNull View rootView) {
        // Records the ID being searched so that, after a break, the exception can name the exact
        // missing view.
        int id;
        missingId:
        {
            id = R.id.artistTextView;
            TextView artistTextView = rootView.findViewById(id);
            if (artistTextView == null) {
                break missingId;
            }

            id = R.id.coverImageView;
            ImageView coverImageView = rootView.findViewById(id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.lyricTextTextView;
            TextView lyricTextTextView = rootView.findViewById(id);
            if (lyricTextTextView == null) {
                break missingId;
            }

            // The layout must contain this scroll view, otherwise bind fails here even if every
            // other view is present.
            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.radiosRecyclerView;
            RecyclerView radiosRecyclerView = rootView.findViewById(id);
            if (radiosRecyclerView == null) {
                break missingId;
            }

            id = R.id.songTextView;
            TextView songTextView = rootView.findViewById(id);
            if (songTextView == null) {
                break missingId;
            }

            // This is reached only when all six lookups returned a view. The root must itself be a
            // ConstraintLayout for the cast to succeed.
            return new FragmentLyricBinding((ConstraintLayout) rootView, artistTextView, coverImageView,
                    lyricTextTextView, nestedScrollView, radiosRecyclerView, songTextView);
        }
        // Reports the first missing view in lookup order, by a resource name such as
        // package:id/songTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
