/*
 * Binds a layout made up of a ConstraintLayout root holding two RecyclerViews. inflate creates the
 * tree and delegates to bind, which requires both lists to exist before it returns a binding. If
 * either is missing, bind throws with that list's resource name.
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
public final class FragmentOuvirHpBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView ouvirContentRecycleView;

    @NonNull
    public final RecyclerView radiosRecyclerView;

    public FragmentOuvirHpBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull RecyclerView ouvirContentRecycleView,
                                   @NonNull RecyclerView radiosRecyclerView) {
        this.rootView = rootView;
        this.ouvirContentRecycleView = ouvirContentRecycleView;
        this.radiosRecyclerView = radiosRecyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOuvirHpBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that attachment is controlled by attachToParent. A true
        // flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_ouvir_hp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOuvirHpBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup. After a break, it identifies which of the two lists
        // was missing.
        int id;
        missingId:
        {
            id = R.id.ouvirContentRecycleView;
            RecyclerView ouvirContentRecycleView = rootView.findViewById(id);
            if (ouvirContentRecycleView == null) {
                break missingId;
            }

            id = R.id.radiosRecyclerView;
            RecyclerView radiosRecyclerView = rootView.findViewById(id);
            if (radiosRecyclerView == null) {
                break missingId;
            }

            // Both lookups succeeded at this point. The cast also requires the layout's outer
            // element to be a ConstraintLayout.
            return new FragmentOuvirHpBinding((ConstraintLayout) rootView, ouvirContentRecycleView,
                    radiosRecyclerView);
        }
        // For example, if only radiosRecyclerView is absent, id still holds its value and the
        // message ends with package:id/radiosRecyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
