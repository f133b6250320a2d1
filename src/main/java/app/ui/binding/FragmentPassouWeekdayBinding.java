/*
 * Binds a weekday layout whose root is a LinearLayout holding a divider, a horizontal scroller
 * with its inner container, and a RecyclerView. inflate creates the tree and passes it to bind.
 * bind requires all four child views and returns a binding holding final references to them, or
 * throws naming the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class FragmentPassouWeekdayBinding {
    /**
     * Unlike the other screens, the root here is a LinearLayout. bind casts the root to this type,
     * so the layout's outer element must match.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View dividerLine1;

    @NonNull
    public final HorizontalScrollView hoursScroolView;

    /**
     * A LinearLayout found by its own ID inside hoursScroolView. Code that fills the horizontal
     * scroller adds child views to this container.
     */
    @NonNull
    public final LinearLayout hoursScroolViewContainer;

    @NonNull
    public final RecyclerView weekdayRecyclerview;

    public FragmentPassouWeekdayBinding(@NonNull LinearLayout rootView,
                                         @NonNull View dividerLine1,
                                         @NonNull HorizontalScrollView hoursScroolView,
                                         @NonNull LinearLayout hoursScroolViewContainer,
                                         @NonNull RecyclerView weekdayRecyclerview) {
        this.rootView = rootView;
        this.dividerLine1 = dividerLine1;
        this.hoursScroolView = hoursScroolView;
        this.hoursScroolViewContainer = hoursScroolViewContainer;
        this.weekdayRecyclerview = weekdayRecyclerview;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPassouWeekdayBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout params. It is added to parent only when
        // attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_passou_weekday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPassouWeekdayBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path with id still
        // holding the failed ID.
        missingId:
        {
            id = R.id.dividerLine1;
            View dividerLine1 = rootView.findViewById(id);
            if (dividerLine1 == null) {
                break missingId;
            }

            // The ID spelling hours_scroolView must match the layout resource exactly, or this
            // lookup returns null and bind throws.
            id = R.id.hours_scroolView;
            HorizontalScrollView hoursScroolView = rootView.findViewById(id);
            if (hoursScroolView == null) {
                break missingId;
            }

            id = R.id.hours_scroolView_container;
            LinearLayout hoursScroolViewContainer = rootView.findViewById(id);
            if (hoursScroolViewContainer == null) {
                break missingId;
            }

            id = R.id.weekday_recyclerview;
            RecyclerView weekdayRecyclerview = rootView.findViewById(id);
            if (weekdayRecyclerview == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed. The LinearLayout cast fails if the
            // layout root is of any other type.
            return new FragmentPassouWeekdayBinding((LinearLayout) rootView, dividerLine1,
                    hoursScroolView, hoursScroolViewContainer, weekdayRecyclerview);
        }
        // Produces a message such as "Missing required view with ID:
        // package:id/weekday_recyclerview" when that is the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
