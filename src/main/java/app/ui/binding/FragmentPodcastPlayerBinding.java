/*
 * Binds the podcast player layout, a single RecyclerView inside a ConstraintLayout root. inflate
 * creates the tree and delegates to bind, which returns the binding when the list exists and
 * otherwise throws naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class FragmentPodcastPlayerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView podcastPlayerRecyclerView;

    public FragmentPodcastPlayerBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RecyclerView podcastPlayerRecyclerView) {
        this.rootView = rootView;
        this.podcastPlayerRecyclerView = podcastPlayerRecyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPodcastPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching depends on attachToParent, and a true
        // flag needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_podcast_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastPlayerBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the only way to leave this block early is a missing
        // podcastPlayerRecyclerView.
        missingId:
        {
            id = R.id.podcastPlayerRecyclerView;
            RecyclerView podcastPlayerRecyclerView = rootView.findViewById(id);
            if (podcastPlayerRecyclerView == null) {
                break missingId;
            }

            return new FragmentPodcastPlayerBinding((ConstraintLayout) rootView,
                    podcastPlayerRecyclerView);
        }
        // The message will read "Missing required view with ID: " followed by a name like
        // package:id/podcastPlayerRecyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
