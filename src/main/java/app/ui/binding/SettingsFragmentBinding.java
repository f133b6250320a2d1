/*
 * Wraps the views of the settings layout so a fragment can reach them through typed fields instead
 * of repeated lookups. inflate creates the layout and passes it to bind, which looks up eighteen
 * views by ID and builds the binding only if every one of them is found. A missing view stops
 * binding with an exception that names the first ID not found. The binding keeps the root and
 * eleven of the views found; the rest are checked for presence but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrero.smoothfm.R;

public final class SettingsFragmentBinding {
    /**
     * The inflated layout itself, the same object bind received; every other field is a view found
     * inside it by ID.
     */
    public final ConstraintLayout rootView;

    public final TextView appversionTextView;

    public final ConstraintLayout contactosRow;

    public final ConstraintLayout evaluateRow;

    public final ImageButton frequenciasImageButton;

    public final ConstraintLayout frequenciasRow;

    public final TextView frequenciasTextView;

    public final Switch switch2;

    public final ImageButton termosecondicoesImageButton;

    public final ConstraintLayout termosecondicoesRow;

    public final TextView termosecondicoesTextView;

    /**
     * Takes all eighteen views that bind found, but stores only the root and ten others; the title
     * views and the contactos and evaluate buttons are not kept and cannot be reached through the
     * binding.
     */
    public SettingsFragmentBinding(ConstraintLayout rootView,
                                   TextView appversionTextView,
                                   TextView appversionTitleTextView,
                                   ImageButton contactosImageButton,
                                   ConstraintLayout contactosRow,
                                   TextView contactosTitleTextView,
                                   ImageButton evaluateImageButton,
                                   ConstraintLayout evaluateRow,
                                   TextView evaluateTitleTextView,
                                   ImageButton frequenciasImageButton,
                                   ConstraintLayout frequenciasRow,
                                   TextView frequenciasTextView,
                                   TextView frequenciasTitleTextView,
                                   Switch switch2,
                                   ImageButton termosecondicoesImageButton,
                                   ConstraintLayout termosecondicoesRow,
                                   TextView termosecondicoesTextView,
                                   TextView termosecondicoesTitleTextView
    ) {
        this.rootView = rootView;
        this.appversionTextView = appversionTextView;
        this.contactosRow = contactosRow;
        this.evaluateRow = evaluateRow;
        this.frequenciasImageButton = frequenciasImageButton;
        this.frequenciasRow = frequenciasRow;
        this.frequenciasTextView = frequenciasTextView;
        this.switch2 = switch2;
        this.termosecondicoesImageButton = termosecondicoesImageButton;
        this.termosecondicoesRow = termosecondicoesRow;
        this.termosecondicoesTextView = termosecondicoesTextView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching and then adds the view by hand when attachToParent is true, so
     * viewGroup may be null only when attachToParent is false; a null viewGroup with true throws
     * NullPointerException at addView.
     */
    public static SettingsFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup still lets the inflater use the parent's layout parameters for the new
        // view even though it is not attached here.
        View inflate = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding runs after any addView, so a failed lookup leaves the view already added to the
        // parent.
        return SettingsFragmentBinding.bind(inflate);
    }

    public static SettingsFragmentBinding bind(View view) {
        // i holds the ID currently looked up, so a missing view can be named in the error
        int i = R.id.appversionTextView;
        // Lookups run in a fixed order and each nested check stops at the first null, so when
        // several views are missing the error names only the earliest one in this order.
        TextView appversionTextView = view.findViewById(R.id.appversionTextView);
        if (appversionTextView != null) {
            i = R.id.appversionTitleTextView;
            TextView appversionTitleTextView = view.findViewById(R.id.appversionTitleTextView);
            if (appversionTitleTextView != null) {
                i = R.id.contactosImageButton;
                ImageButton contactosImageButton = view.findViewById(R.id.contactosImageButton);
                if (contactosImageButton != null) {
                    i = R.id.contactosRow;
                    ConstraintLayout contactosRow = view.findViewById(R.id.contactosRow);
                    if (contactosRow != null) {
                        i = R.id.contactosTitleTextView;
                        TextView contactosTitleTextView = view.findViewById(R.id.contactosTitleTextView);
                        if (contactosTitleTextView != null) {
                            i = R.id.evaluateImageButton;
                            ImageButton evaluateImageButton = view.findViewById(R.id.evaluateImageButton);
                            if (evaluateImageButton != null) {
                                i = R.id.evaluateRow;
                                ConstraintLayout evaluateRow = view.findViewById(R.id.evaluateRow);
                                if (evaluateRow != null) {
                                    i = R.id.evaluateTitleTextView;
                                    TextView evaluateTitleTextView = view.findViewById(R.id.evaluateTitleTextView);
                                    if (evaluateTitleTextView != null) {
                                        i = R.id.frequenciasImageButton;
                                        ImageButton frequenciasImageButton = view.findViewById(R.id.frequenciasImageButton);
                                        if (frequenciasImageButton != null) {
                                            i = R.id.frequenciasRow;
                                            ConstraintLayout frequenciasRow = view.findViewById(R.id.frequenciasRow);
                                            if (frequenciasRow != null) {
                                                i = R.id.frequenciasTextView;
                                                TextView frequenciasTextView = view.findViewById(R.id.frequenciasTextView);
                                                if (frequenciasTextView != null) {
                                                    i = R.id.frequenciasTitleTextView;
                                                    TextView frequenciasTitleTextView = view.findViewById(R.id.frequenciasTitleTextView);
                                                    if (frequenciasTitleTextView != null) {
                                                        // switch2 is one of the kept views, so a fragment
                                                        // can read or listen to the switch through the
                                                        // binding.
                                                        i = R.id.switch2;
                                                        Switch switch2 = view.findViewById(R.id.switch2);
                                                        if (switch2 != null) {
                                                            i = R.id.termosecondicoesImageButton;
                                                            ImageButton termosecondicoesImageButton = view.findViewById(R.id.termosecondicoesImageButton);
                                                            if (termosecondicoesImageButton != null) {
                                                                i = R.id.termosecondicoesRow;
                                                                ConstraintLayout termosecondicoesRow = view.findViewById(R.id.termosecondicoesRow);
                                                                if (termosecondicoesRow != null) {
                                                                    i = R.id.termosecondicoesTextView;
                                                                    TextView termosecondicoesTextView = view.findViewById(R.id.termosecondicoesTextView);
                                                                    if (termosecondicoesTextView != null) {
                                                                        i = R.id.termosecondicoesTitleTextView;
                                                                        TextView termosecondicoesTitleTextView = view.findViewById(R.id.termosecondicoesTitleTextView);
                                                                        if (termosecondicoesTitleTextView != null) {
                                                                            // Reached only when all eighteen lookups succeed;
                                                                            // the passed view is cast to ConstraintLayout, so a
                                                                            // layout whose root is another type throws
                                                                            // ClassCastException here.
                                                                            return new SettingsFragmentBinding((ConstraintLayout) view, appversionTextView, appversionTitleTextView, contactosImageButton, contactosRow, contactosTitleTextView, evaluateImageButton, evaluateRow, evaluateTitleTextView, frequenciasImageButton, frequenciasRow, frequenciasTextView, frequenciasTitleTextView, switch2, termosecondicoesImageButton, termosecondicoesRow, termosecondicoesTextView, termosecondicoesTitleTextView);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i still holds that lookup's ID, which
        // getResourceName turns into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
