/*
 * Builds the settings screen: a push-notification switch, two collapsible text rows, a contact row
 * that opens a mail chooser, a row that opens the app's store page, and a version label. The two
 * expand flags live in ToggleViewModel. Row clicks only write the flags, and LiveData observers
 * redraw text visibility and arrow icons from them, so opening one row closes the other. The
 * switch writes the subscription and reads it back, and shows a dialog leading to system
 * notification settings when turning on does not take. User actions and each resume log pageviews
 * through MainActivity, and logging failures only go to Timber.
 */
package com.lanrero.smoothfm.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.squareup.picasso.Picasso;

import app.player.util.ConnectivityChecker;
import app.ui.binding.SettingsFragmentBinding;
import app.ui.main.ToggleViewModel;
import push.PushNotifications;
import timber.log.Timber;

public class SettingsFragment extends Fragment {

    /**
     * View binding for the inflated layout. It is set in onCreateView and nulled in onDestroyView,
     * so it is only usable while the view exists.
     */
    public SettingsFragmentBinding binding;
    /**
     * Holds the two expand flags for the collapsible rows. ViewModelProvider(this) scopes it to
     * this fragment, so the flags outlive a view recreation such as a rotation.
     */
    public ToggleViewModel viewModel;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        viewModel =
                new ViewModelProvider(this).get(ToggleViewModel.class);

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SettingsFragmentBinding.inflate(inflater, container, false);

        // The switch starts from the push subscription, and the track tint is set by hand
        // because it does not follow the checked state: green when on, R.color.smooth_red when
        // off.
        if (PushNotifications.isSubscribed(getContext())) {
            binding.switch2.setChecked(true);
            binding.switch2.getTrackDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GREEN, BlendModeCompat.SRC));
        } else {
            binding.switch2.setChecked(false);
            binding.switch2.getTrackDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(getContext(), R.color.smooth_red), BlendModeCompat.SRC));
        }
        // The listener is registered only after the initial setChecked calls, so syncing the
        // switch to the stored subscription neither changes the subscription nor logs a pageview.
        binding.switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Order matters: setSubscribed(b) runs first, and line 65 then reads the state back. If
                // turning on did not take, the switch is reset and the user is sent to system
                // settings.
                PushNotifications.setSubscribed(b);
                boolean enabled = PushNotifications.isSubscribed(getContext());
                if (b && !enabled) {
                    // Unchecking here fires this listener again with b false, so the "disable
                    // notifications" branch runs too. That pass calls setSubscribed(false), logs that
                    // pageview and tints the track red.
                    binding.switch2.setChecked(false);
                    // The positive button opens the system notification screen for this app. The
                    // negative button only closes the dialog, because its listener is null.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SmoothAlertDialogStyle);
                    builder.setTitle("Atenção");
                    builder.setMessage("Para receber notícias basta ir às Definições.");

                    builder.setPositiveButton("Ir para Definições", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Context context = getContext();
                            Intent intent = new Intent();

                            // The system notification settings screen takes different extras per Android version
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                // Before Android O the notification settings screen read these raw
                                // extras, the package name and the app's uid, instead of
                                // EXTRA_APP_PACKAGE.
                                intent.putExtra("app_package", context.getPackageName());
                                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                            } else {
                                // Older releases have no notification settings screen, so the app
                                // details page is opened instead, addressed by a package: URI.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                            }
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Cancelar", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (b){
                    // Exceptions from requireActivity or the cast are only logged, so a failed
                    // pageview never keeps the switch from being re-tinted.
                    try {
                        ((MainActivity) requireActivity()).trackPageview("Settings - receive notifications");
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    // Setting the checked state it already has does not fire the listener again,
                    // so this call does not re-enter onCheckedChanged. The same holds for the off
                    // branch below.
                    binding.switch2.setChecked(true);
                    binding.switch2.getTrackDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GREEN, BlendModeCompat.SRC));
                } else {
                    try {
                        ((MainActivity) requireActivity()).trackPageview("Settings - disable notifications");
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    binding.switch2.setChecked(false);
                    binding.switch2.getTrackDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(getContext(), R.color.smooth_red), BlendModeCompat.SRC));
                }
            }
        });

        // Observed with the view's lifecycle owner, so updates stop once the view is destroyed and
        // binding is nulled. This observer, not the click handler, changes the visibility and the
        // arrow icon.
        viewModel.getFirstToggle().observe(getViewLifecycleOwner(),
                expanded -> {
                    if (expanded) {
                        binding.frequenciasTextView.setVisibility(View.VISIBLE);
                        Picasso.get()
                                .load(R.drawable.icon_arrow_up)
                                .into(binding.frequenciasImageButton);
                    } else {
                        binding.frequenciasTextView.setVisibility(View.GONE);
                        Picasso.get()
                                .load(R.drawable.icon_arrow_down)
                                .into(binding.frequenciasImageButton);
                    }
                }
        );
        binding.frequenciasRow.setOnClickListener(view -> {
            // getValue() is unboxed here, so the flag must already hold a value when the row is
            // clicked. Opening this row also clears the second flag, so opening one row always
            // closes the other.
            if (viewModel.getFirstToggle().getValue()) {
                try {
                    ((MainActivity) requireActivity()).trackPageview("Settings - close frequencias");
                } catch (Exception e) {
                    Timber.e(e);
                }
                viewModel.setFirstToggle(false);
            } else {
                try {
                    ((MainActivity) requireActivity()).trackPageview("Settings - open frequencias");
                } catch (Exception e) {
                    Timber.e(e);
                }
                viewModel.setFirstToggle(true);
                viewModel.setSecondToggle(false);
            }
        });

        viewModel.getSecondToggle().observe(getViewLifecycleOwner(),
                expanded -> {
                    if (expanded) {
                        binding.termosecondicoesTextView.setVisibility(View.VISIBLE);
                        Picasso.get()
                                .load(R.drawable.icon_arrow_up)
                                .into(binding.termosecondicoesImageButton);
                    } else {
                        binding.termosecondicoesTextView.setVisibility(View.GONE);
                        Picasso.get()
                                .load(R.drawable.icon_arrow_down)
                                .into(binding.termosecondicoesImageButton);
                    }
                }
        );
        binding.termosecondicoesRow.setOnClickListener(view -> {
            // Mirrors the row above: closing clears only this flag, while opening sets it and
            // clears the first flag.
            if (viewModel.getSecondToggle().getValue()) {
                try {
                    ((MainActivity) requireActivity()).trackPageview("Settings - close termosecondicoes");
                } catch (Exception e) {
                    Timber.e(e);
                }
                viewModel.setSecondToggle(false);
            } else {
                try {
                    ((MainActivity) requireActivity()).trackPageview("Settings - open termosecondicoes");
                } catch (Exception e) {
                    Timber.e(e);
                }
                viewModel.setSecondToggle(true);
                viewModel.setFirstToggle(false);
            }
        });

        binding.contactosRow.setOnClickListener(view -> {

            try {
                ((MainActivity) requireActivity()).trackPageview("Settings - contactos");
            } catch (Exception e) {
                Timber.e(e);
            }

            // ACTION_SENDTO with a mailto URI limits matches to apps that handle mail addresses.
            // The subject and body extras prefill the message.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts(
                            "mailto","feedback@radio.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            intent.putExtra(Intent.EXTRA_TEXT, "Body");
            // resolveActivity returns null when no installed app handles the intent.
            ComponentName emailApp = intent.resolveActivity(((MainActivity) requireActivity()).getPackageManager());
            // Some devices resolve unhandled intents to this fallback component, which only
            // reports an unsupported action. A match to it is therefore treated like having no
            // mail app at all.
            ComponentName unsupportedAction = ComponentName.unflattenFromString("com.android.fallback/.Fallback");
            if (emailApp != null && !emailApp.equals(unsupportedAction)){
                try {
                    // The chooser asks the user which mail app to use each time, instead of going
                    // straight to a default.
                    Intent chooserIntent = Intent.createChooser(intent, "Enviar email com");
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ignored) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SmoothAlertDialogStyle);
                    builder.setTitle("Não foi possivel enviar email");
                    builder.setMessage("Pode enviar email para feedback@radio.example");

                    AlertDialog d = builder.create();
                    d.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SmoothAlertDialogStyle);
                builder.setTitle("Não foi possivel enviar email");
                builder.setMessage("Pode enviar email para feedback@radio.example");

                AlertDialog d = builder.create();
                d.show();
            }

        });

        binding.evaluateRow.setOnClickListener(view -> {
            try {
                ((MainActivity) requireActivity()).trackPageview("Settings - evaluate");
            } catch (Exception e) {
                Timber.e(e);
            }

            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SmoothAlertDialogStyle);
                builder.setTitle("Não foi possivel abrir a Play Store");

                AlertDialog d = builder.create();
                d.show();
            }
        });

        try {
            // versionName comes from the app's own package info. On NameNotFoundException the
            // label keeps whatever text the layout gives it.
            String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            binding.appversionTextView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }

        // Connectivity is checked once, when the view is created. Being offline only shows a toast
        // and does not block the screen.
        if (!ConnectivityChecker.isConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view tree be released while the fragment itself may stay
        // alive, for example on the back stack.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume logs the screen pageview, hides the bottom player and blanks the header
        // title.
        try {
            ((MainActivity) requireActivity()).trackPageview("Settings");
        } catch (Exception e) {
            Timber.e(e);
        }

        ((MainActivity) requireActivity()).hideBottomPlayer();
        ((MainActivity) requireActivity()).updateHeader(null, " ");
    }
}
