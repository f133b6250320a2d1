/*
 * Binds the podcast screen layout: a logo image and two RecyclerViews under a ConstraintLayout
 * root. inflate creates the tree and defers to bind. bind requires all three views and returns a
 * binding exposing the two lists, or throws naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class FragmentPodcastBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView podcastsRecyclerView;

    @NonNull
    public final RecyclerView radiosRecyclerView;

    /**
     * Sets only the final fields from its arguments and does no validation, relying on bind to
     * have found each view.
     */
    public FragmentPodcastBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ImageView logoImageView,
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
    public static FragmentPodcastBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_podcast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPodcastBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The logo is the first lookup. If it is missing, bind fails here before either list
            // is checked.
            id = R.id.logoImageView;
            ImageView logoImageView = rootView.findViewById(id);
            if (logoImageView == null) {
                break missingId;
            }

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

            // All three views exist when this line runs. The root must be a ConstraintLayout for
            // the cast to succeed.
            return new FragmentPodcastBinding((ConstraintLayout) rootView, logoImageView,
                    podcastsRecyclerView, radiosRecyclerView);
        }
        // Converts the failed numeric ID back into its resource name for the message, such as
        // package:id/logoImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
