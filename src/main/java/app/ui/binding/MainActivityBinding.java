/*
 * Binds the main activity layout: an app bar with a collapsing toolbar and image, a bottom player
 * bar with its controls and labels, and a bottom navigation view, all under a ConstraintLayout
 * root. A caller can use the no-parent inflate, which delegates to the three-argument form, or
 * bind an existing view tree directly. bind looks up each required view in a fixed order and
 * builds the binding only after every lookup succeeds. On the first missing ID it throws a
 * NullPointerException carrying that ID's resource name. The bound views are stored in final
 * fields, so one binding always refers to the same view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanrero.smoothfm.R;

/**
 * View Binding
 */
public final class MainActivityBinding {
    /**
     * The outermost view of the activity layout, returned by getRoot and typically passed to
     * setContentView. bind casts the root to ConstraintLayout, so the layout's top element must be
     * one.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView bottomPlayerArtistnameTextView;

    @NonNull
    public final TextView bottomPlayerAudiopositionTextview;

    @NonNull
    public final ProgressBar bottomPlayerLoading;

    /**
     * The play/pause control of the bottom player. It sits alongside bottomPlayerLoading, a
     * separate ProgressBar, and the two are distinct views with distinct IDs.
     */
    @NonNull
    public final ImageButton bottomPlayerPlaypauseButton;

    @NonNull
    public final ProgressBar bottomPlayerPreviewProgress;

    @NonNull
    public final SeekBar bottomPlayerSeekbar;

    @NonNull
    public final TextView bottomPlayerShowhoursTextview;

    @NonNull
    public final TextView bottomPlayerShownameTextView;

    @NonNull
    public final TextView bottomPlayerSongnameTextView;

    /**
     * Held as a plain View rather than a specific widget, so only generic View methods apply
     * without a cast.
     */
    @NonNull
    public final View bottomPlayerTopShadow;

    /**
     * Found under the resource ID bottom_plsyer_album_cover, whose spelling differs from this
     * field's name.
     */
    @NonNull
    public final ImageView bottomPlayerAlbumCover;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final BottomNavigationView navView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView toolbarImage;

    /**
     * Like bottomPlayerTopShadow, typed only as View.
     */
    @NonNull
    public final View topLogoScrim;

    /**
     * Receives every view bind located, including the bottomPlayer container, the root cast as
     * constraintLayout and the CoordinatorLayout rootLayout, and assigns them to the final fields.
     * It performs no lookups or null checks, so its non-null guarantees depend on the caller,
     * normally bind.
     */
    public MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
                                @NonNull LinearLayout bottomPlayer,
                                @NonNull TextView bottomPlayerArtistnameTextView,
                                @NonNull TextView bottomPlayerAudiopositionTextview,
                                @NonNull ProgressBar bottomPlayerLoading,
                                @NonNull ImageButton bottomPlayerPlaypauseButton,
                                @NonNull ProgressBar bottomPlayerPreviewProgress,
                                @NonNull SeekBar bottomPlayerSeekbar,
                                @NonNull TextView bottomPlayerShowhoursTextview,
                                @NonNull TextView bottomPlayerShownameTextView,
                                @NonNull TextView bottomPlayerSongnameTextView,
                                @NonNull View bottomPlayerTopShadow,
                                @NonNull ImageView bottomPlayerAlbumCover,
                                @NonNull CollapsingToolbarLayout collapsingToolbar,
                                @NonNull ConstraintLayout constraintLayout,
                                @NonNull BottomNavigationView navView,
                                @NonNull CoordinatorLayout rootLayout,
                                @NonNull Toolbar toolbar,
                                @NonNull ImageView toolbarImage, @NonNull View topLogoScrim) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bottomPlayerArtistnameTextView = bottomPlayerArtistnameTextView;
        this.bottomPlayerAudiopositionTextview = bottomPlayerAudiopositionTextview;
        this.bottomPlayerLoading = bottomPlayerLoading;
        this.bottomPlayerPlaypauseButton = bottomPlayerPlaypauseButton;
        this.bottomPlayerPreviewProgress = bottomPlayerPreviewProgress;
        this.bottomPlayerSeekbar = bottomPlayerSeekbar;
        this.bottomPlayerShowhoursTextview = bottomPlayerShowhoursTextview;
        this.bottomPlayerShownameTextView = bottomPlayerShownameTextView;
        this.bottomPlayerSongnameTextView = bottomPlayerSongnameTextView;
        this.bottomPlayerTopShadow = bottomPlayerTopShadow;
        this.bottomPlayerAlbumCover = bottomPlayerAlbumCover;
        this.collapsingToolbar = collapsingToolbar;
        this.navView = navView;
        this.toolbar = toolbar;
        this.toolbarImage = toolbarImage;
        this.topLogoScrim = topLogoScrim;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience entry point for a screen with no parent: it passes null and false, so nothing is
     * attached and the returned root must be installed by the caller.
     */
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. Attachment is then decided by
        // attachToParent, which needs a non-null parent when true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        // Tracks the ID of the lookup in progress. After a break out of the block below, it names
        // the view that was not found.
        int id;
        missingId:
        {
            // The lookups run in this order and stop at the first null. For example, if both
            // toolbar and nav_view are missing, only nav_view is reported because it is checked
            // earlier.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            // The bottom player container is required here even though the binding exposes its
            // child views rather than the container.
            id = R.id.bottom_player;
            LinearLayout bottomPlayer = rootView.findViewById(id);
            if (bottomPlayer == null) {
                break missingId;
            }

            id = R.id.bottom_player_artistname_textView;
            TextView bottomPlayerArtistnameTextView = rootView.findViewById(id);
            if (bottomPlayerArtistnameTextView == null) {
                break missingId;
            }

            id = R.id.bottom_player_audioposition_textview;
            TextView bottomPlayerAudiopositionTextview = rootView.findViewById(id);
            if (bottomPlayerAudiopositionTextview == null) {
                break missingId;
            }

            id = R.id.bottom_player_loading;
            ProgressBar bottomPlayerLoading = rootView.findViewById(id);
            if (bottomPlayerLoading == null) {
                break missingId;
            }

            id = R.id.bottom_player_playpause_button;
            ImageButton bottomPlayerPlaypauseButton = rootView.findViewById(id);
            if (bottomPlayerPlaypauseButton == null) {
                break missingId;
            }

            id = R.id.bottom_player_preview_progress;
            ProgressBar bottomPlayerPreviewProgress = rootView.findViewById(id);
            if (bottomPlayerPreviewProgress == null) {
                break missingId;
            }

            id = R.id.bottom_player_seekbar;
            SeekBar bottomPlayerSeekbar = rootView.findViewById(id);
            if (bottomPlayerSeekbar == null) {
                break missingId;
            }

            id = R.id.bottom_player_showhours_textview;
            TextView bottomPlayerShowhoursTextview = rootView.findViewById(id);
            if (bottomPlayerShowhoursTextview == null) {
                break missingId;
            }

            id = R.id.bottom_player_showname_textView;
            TextView bottomPlayerShownameTextView = rootView.findViewById(id);
            if (bottomPlayerShownameTextView == null) {
                break missingId;
            }

            id = R.id.bottom_player_songname_textView;
            TextView bottomPlayerSongnameTextView = rootView.findViewById(id);
            if (bottomPlayerSongnameTextView == null) {
                break missingId;
            }

            id = R.id.bottom_player_top_shadow;
            View bottomPlayerTopShadow = rootView.findViewById(id);
            if (bottomPlayerTopShadow == null) {
                break missingId;
            }

            // The ID is spelled bottom_plsyer_album_cover, and the layout must use that exact name
            // or this lookup returns null.
            id = R.id.bottom_plsyer_album_cover;
            ImageView bottomPlayerAlbumCover = rootView.findViewById(id);
            if (bottomPlayerAlbumCover == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // Casting the root here means a root of any other type fails with a ClassCastException
            // before nav_view, rootLayout, toolbar, toolbarImage and topLogoScrim are checked.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = R.id.nav_view;
            BottomNavigationView navView = rootView.findViewById(id);
            if (navView == null) {
                break missingId;
            }

            // findViewById searches the root and its descendants, so this CoordinatorLayout is a
            // separate view nested inside the ConstraintLayout root.
            id = R.id.rootLayout;
            CoordinatorLayout rootLayout = rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarImage;
            ImageView toolbarImage = rootView.findViewById(id);
            if (toolbarImage == null) {
                break missingId;
            }

            id = R.id.topLogoScrim;
            View topLogoScrim = rootView.findViewById(id);
            if (topLogoScrim == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned a view. The root is cast once more
            // for the rootView argument.
            return new MainActivityBinding((ConstraintLayout) rootView, appBarLayout, bottomPlayer,
                    bottomPlayerArtistnameTextView, bottomPlayerAudiopositionTextview,
                    bottomPlayerLoading, bottomPlayerPlaypauseButton, bottomPlayerPreviewProgress,
                    bottomPlayerSeekbar, bottomPlayerShowhoursTextview, bottomPlayerShownameTextView,
                    bottomPlayerSongnameTextView, bottomPlayerTopShadow, bottomPlayerAlbumCover,
                    collapsingToolbar, constraintLayout, navView, rootLayout, toolbar,
                    toolbarImage, topLogoScrim);
        }
        // getResourceName maps the failed ID to a name such as package:id/toolbarImage, which is
        // appended to the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
