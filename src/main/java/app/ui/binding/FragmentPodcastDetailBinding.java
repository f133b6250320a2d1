/*
 * Binds the podcast detail layout, which holds two RecyclerViews under a ConstraintLayout root.
 * inflate builds the tree and passes it to bind. bind checks both lists by ID and returns an
 * immutable binding, or throws with the name of the first list it could not find.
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
public final class FragmentPodcastDetailBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView podcastsRecyclerView;

    @NonNull
    public final RecyclerView radiosRecyclerView;

    public FragmentPodcastDetailBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RecyclerView podcastsRecyclerView,
                                         @NonNull RecyclerView radiosRecyclerView) {
        this.rootView = rootView;
        this.podcastsRecyclerView = podcastsRecyclerView;
        this.radiosRecyclerView = radiosRecyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPodcastDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself. The explicit addView below does so only when asked,
        // and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_podcast_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastDetailBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in order podcastsRecyclerView then radiosRecyclerView. Any null jumps
        // past the return to the error path.
        missingId:
        {
            id = R.id.podcastsRecyclerView;
            RecyclerView podcastsRecyclerView = rootView.findViewById(id);
            if (podcastsRecyclerView == null) {
                break missingId;
            }

            id = R.id.radiosRecyclerView;
            RecyclerView radiosRecyclerView = rootView.findViewById(id);
            if (radiosRecyclerView == null) {
                break missingId;
            }

            // The cast requires the layout's top-level element to be a ConstraintLayout. Otherwise
            // bind throws a ClassCastException rather than the missing-view error.
            return new FragmentPodcastDetailBinding((ConstraintLayout) rootView,
                    podcastsRecyclerView, radiosRecyclerView);
        }
        // id still holds the ID of the failed lookup, so the message names that exact list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
