/*
 * Binds a screen layout with a current-radio button and label, a divider, a ViewPager2 and a
 * TabLayout. inflate produces the view tree and delegates to bind. bind checks the required IDs in
 * order and builds the binding only when all are present, otherwise it throws with the missing
 * view's name. The binding's fields are final references into that one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class FragmentPassouBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton currentRadioImageButton;

    @NonNull
    public final TextView currentRadioTextView;

    /**
     * Held as a plain View, so only generic View operations apply to it without a cast.
     */
    @NonNull
    public final View dividerLine;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabLayout;

    public FragmentPassouBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageButton currentRadioImageButton,
                                  @NonNull TextView currentRadioTextView, @NonNull View dividerLine,
                                  @NonNull ConstraintLayout constraintLayout,
                                  @NonNull ViewPager2 pager, @NonNull ImageView radioLogoImageView,
                                  @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.currentRadioImageButton = currentRadioImageButton;
        this.currentRadioTextView = currentRadioTextView;
        this.dividerLine = dividerLine;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPassouBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done manually after inflation, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_passou, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPassouBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup below either continues or breaks here, leaving id set to the view that
        // failed.
        missingId:
        {
            id = R.id.currentRadioImageButton;
            ImageButton currentRadioImageButton = rootView.findViewById(id);
            if (currentRadioImageButton == null) {
                break missingId;
            }

            id = R.id.currentRadioTextView;
            TextView currentRadioTextView = rootView.findViewById(id);
            if (currentRadioTextView == null) {
                break missingId;
            }

            id = R.id.dividerLine;
            View dividerLine = rootView.findViewById(id);
            if (dividerLine == null) {
                break missingId;
            }

            // The root is cast before the remaining lookups. If the root is not a
            // ConstraintLayout, a ClassCastException is thrown here, before pager,
            // radioLogoImageView or tab_layout are checked.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = R.id.pager;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.radioLogoImageView;
            // Required by bind even though no field of the binding exposes it. Its absence still
            // aborts the bind.
            ImageView radioLogoImageView = rootView.findViewById(id);
            if (radioLogoImageView == null) {
                break missingId;
            }

            // The resource ID is tab_layout while the field is tabLayout, so searches by name must
            // use the resource spelling.
            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            return new FragmentPassouBinding((ConstraintLayout) rootView, currentRadioImageButton,
                    currentRadioTextView, dividerLine, constraintLayout, pager, radioLogoImageView,
                    tabLayout);
        }
        // Names only the first missing view. If pager and tab_layout are both absent, the message
        // reports pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
