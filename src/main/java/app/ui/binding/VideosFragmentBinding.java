/*
 * Wraps the videos layout so a fragment can reach its two lists through typed fields. inflate
 * creates the layout and passes it to bind, which requires a logo image and both lists to be
 * present before building the binding, and otherwise throws an exception naming the first missing
 * ID. Only the root and the two lists are stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

public final class VideosFragmentBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView radiosRecyclerView;

    public final RecyclerView videosRecyclerView;

    /**
     * logoImageView is accepted but not stored, so the logo cannot be reached through this binding
     * even though bind requires it.
     */
    public VideosFragmentBinding(ConstraintLayout rootView, ImageView logoImageView, RecyclerView radiosRecyclerView, RecyclerView videosRecyclerView) {
        this.rootView = rootView;
        this.radiosRecyclerView = radiosRecyclerView;
        this.videosRecyclerView = videosRecyclerView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static VideosFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_videos, viewGroup, false);
        // viewGroup must be non-null when attachToParent is true, since the view is added to it
        // directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return VideosFragmentBinding.bind(inflate);
    }

    public static VideosFragmentBinding bind(View view) {
        // i holds the ID currently looked up, so a missing view can be named in the error
        int i = R.id.logoImageView;
        // The logo is looked up first, so a layout missing it fails before the lists are checked.
        ImageView logoImageView = view.findViewById(R.id.logoImageView);
        if (logoImageView != null) {
            i = R.id.radiosRecyclerView;
            RecyclerView radiosRecyclerView = view.findViewById(R.id.radiosRecyclerView);
            if (radiosRecyclerView != null) {
                i = R.id.videosRecyclerView;
                RecyclerView recyclerView = view.findViewById(R.id.videosRecyclerView);
                if (recyclerView != null) {
                    // The root is cast to ConstraintLayout, so any other root type throws
                    // ClassCastException.
                    return new VideosFragmentBinding((ConstraintLayout) view, logoImageView, radiosRecyclerView, recyclerView);
                }
            }
        }
        // i holds the ID of the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
