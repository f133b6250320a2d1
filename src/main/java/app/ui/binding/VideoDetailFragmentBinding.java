/*
 * Wraps the video detail layout so a fragment can reach its list and text view through typed
 * fields. inflate creates the layout and passes it to bind, which builds the binding only when
 * both views are found by ID and otherwise throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

public final class VideoDetailFragmentBinding {
    public final LinearLayout rootView;

    public final RecyclerView recyclerView;
    public final TextView textView;

    public VideoDetailFragmentBinding(LinearLayout rootView, RecyclerView recyclerView, TextView textView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static VideoDetailFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated detached and added by hand when attachToParent is true, which
        // requires a non-null viewGroup in that case.
        View inflate = layoutInflater.inflate(R.layout.fragment_video_detail, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return VideoDetailFragmentBinding.bind(inflate);
    }

    public static VideoDetailFragmentBinding bind(View view) {
        // i holds the ID currently looked up, so a missing view can be named in the error
        int i = R.id.recyclerView;
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            i = R.id.textView;
            TextView textView = view.findViewById(R.id.textView);
            if (textView != null) {
                // The root passed in is cast to LinearLayout, so a layout with any other root type
                // fails with ClassCastException.
                return new VideoDetailFragmentBinding((LinearLayout) view, recyclerView, textView);
            }
        }
        // Reached only after a null lookup; i holds that lookup's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
