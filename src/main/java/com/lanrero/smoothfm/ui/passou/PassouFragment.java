/*
 * Shows a week of day pages in a swipeable pager with tabs, where position 6 is today and each
 * lower position is one day earlier. It also shows an image and label for the radio the view model
 * holds as current. onCreateView builds the pager adapter from navigation args or raw bundle keys,
 * labels the tabs by weekday, picks the starting page, then observes the radio list to draw the
 * current-radio header. The starting page and each later page selection are reported through
 * trackPassouDay. The binding is created in onCreateView and set to null in onDestroyView, so it
 * is only usable between those two calls.
 */
package com.lanrero.smoothfm.ui.passou;

import timber.log.Timber;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.DbRadio;

import app.passou.fragment.NowPlayingViewModel;
import app.passou.fragment.PassouFragmentArgs;
import app.history.weekday.WeekdayPagerAdapter;
import app.ui.binding.FragmentPassouBinding;
import app.radio.player.PlayerState;
import app.player.util.ConnectivityChecker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PassouFragment extends Fragment {

    public NowPlayingViewModel viewModel;
    public FragmentPassouBinding binding;
    public WeekdayPagerAdapter adapter;
    public NavController navController;

    /**
     * Reads the orientation from the current configuration; the tab labels switch to a padded long
     * weekday form when this is true.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Masks out the size bits of screenLayout, so large and xlarge layouts count as large while
     * small and normal layouts do not.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Turns a pager position into a day label and reports a page view to MainActivity. Positions
     * map to days by their offset from 6: 6 is today, 5 is yesterday, and 3, for example, gives
     * the short weekday name three days back. An offline device gets a toast, but the page view is
     * still attempted.
     */
    public void trackPassouDay(int day) {
        String dayString;
        if (day == 6)
            dayString = "Hoje";
        else if (day == 5)
            dayString = "Ontem";
        else {
            Date myDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            // day - 6 is zero or negative for positions 0 to 6, so this moves back from today;
            // position 0 is six days ago.
            cal.add(Calendar.DATE, day - 6);
            SimpleDateFormat format = new SimpleDateFormat ("EEE", new Locale("pt", "PT"));
            dayString = format.format(cal.getTime());
        }
        if (!ConnectivityChecker.isConnected(getContext()))
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();

        // Any exception from the activity cast or from a missing current radio is logged and
        // swallowed, so a tracking failure does not stop the page change.
        try { ((MainActivity)requireActivity()).trackPageview("Passou - " + viewModel.getCurrentRadio().getRadioName() + " - " + dayString); } catch (Exception e) { Timber.e(e); }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model is obtained with this fragment as its owner, so its state is scoped to
        // this fragment.
        binding = FragmentPassouBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(NowPlayingViewModel.class);
        navController = NavHostFragment.findNavController(this);

        // Two argument forms are accepted: the generated navigation args, or raw bundle keys when
        // fromBundle returns null. In both, a song id above zero selects the adapter form that
        // targets a song, date and position; otherwise the plain week adapter is used.
        PassouFragmentArgs passouFragmentArgs = PassouFragmentArgs.fromBundle(getArguments());
        if (passouFragmentArgs != null) {
            if (passouFragmentArgs.getSongId() > 0) {
                // The navigation position is passed minus one, while the raw-bundle path passes
                // KEY_PASSOU_POSITION unchanged.
                adapter = new WeekdayPagerAdapter(getChildFragmentManager(), getLifecycle(), passouFragmentArgs.getSongId(), new Date(passouFragmentArgs.getDate()), passouFragmentArgs.getPosition() - 1);
            }
            else {
                adapter = new WeekdayPagerAdapter(getChildFragmentManager(), getLifecycle());
            }
        }
        else {
            Bundle b = getArguments();
            if (b != null) {
                int songId = b.getInt("KEY_PASSOU_SONG_ID", 0);
                if (songId > 0) {
                    // A missing date key falls back to 0, which is epoch time.
                    Date date = new Date(b.getLong("KEY_PASSOU_DATE", 0));
                    int position = b.getInt("KEY_PASSOU_POSITION", 0);
                    Timber.d("date: " + date + " songId: " + songId);
                    adapter = new WeekdayPagerAdapter(getChildFragmentManager(), getLifecycle(), songId, date, position);
                }
                else {
                    adapter = new WeekdayPagerAdapter(getChildFragmentManager(), getLifecycle());
                }
            }
            else {
                adapter = new WeekdayPagerAdapter(getChildFragmentManager(), getLifecycle());
            }
        }
        binding.pager.setAdapter(adapter);

        // Tab labels follow the same offset rule as trackPassouDay, but the weekday format depends
        // on screen size and orientation. Landscape pads the name with two spaces on each side and
        // capitalises it.
        TabLayoutMediator.TabConfigurationStrategy tabLabels = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                String dateText;
                if (position == 6)
                    dateText = "Hoje";
                else if (position == 5)
                    dateText = "Ontem";
                else {
                    Date myDate = new Date();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(myDate);
                    cal.add(Calendar.DATE, position - 6);
                    if (isLargeScreen(container.getContext())) {
                        if (isLandscape(container.getContext())) {
                            // Example: a landscape Monday formats as "  segunda-feira  ". Removing
                            // the suffix leaves "  segunda  ". Upper-casing the first three
                            // characters, two spaces and the s, gives "  Segunda  ".
                            SimpleDateFormat format = new SimpleDateFormat("  EEEE  ", new Locale("pt", "PT"));
                            String d = format.format(cal.getTime());
                            d = d.replace("-feira", "");
                            dateText = d.substring(0, 3).toUpperCase() + d.substring(3);
                        }
                        else {
                            SimpleDateFormat format = new SimpleDateFormat("EEEE", new Locale("pt", "PT"));
                            String d = format.format(cal.getTime());
                            d = d.replace("-feira", "");
                            dateText = d.substring(0, 1).toUpperCase() + d.substring(1);
                        }
                    }
                    else {
                        if (isLandscape(container.getContext())) {
                            SimpleDateFormat format = new SimpleDateFormat("  EEEE  ", new Locale("pt", "PT"));
                            String d = format.format(cal.getTime());
                            d = d.replace("-feira", "");
                            dateText = d.substring(0, 3).toUpperCase() + d.substring(3);
                        } else {
                            // Portrait on a normal screen uses the short weekday form, keeps its
                            // first three characters and capitalises the first one.
                            SimpleDateFormat format = new SimpleDateFormat("E", new Locale("pt", "PT"));
                            String d = format.format(cal.getTime());
                            d = d.replace("-feira", "");
                            d = d.substring(0, 3);
                            dateText = d.substring(0, 1).toUpperCase() + d.substring(1);
                        }
                    }
                }
                tab.setText(dateText);
            }
        };
        TabLayoutMediator mediator = new TabLayoutMediator(binding.tabLayout, binding.pager, tabLabels);
        mediator.attach();
        // Defaults to today's page. When a preview is starting, playing or buffering, the page for
        // the day of the previewed item is chosen instead.
        int selectedPos = 6;
        if (viewModel.getPlayerState() != null) {
            PlayerState playState = viewModel.getPlayerState().getValue();
            if (playState == PlayerState.PlayerStartingPreview ||
                    playState == PlayerState.PlayerPlayingPreview ||
                    playState == PlayerState.PlayerBufferingPreview) {
                if (viewModel.getNowPlaying() != null) {
                    Nowplaying nw = viewModel.getNowPlaying().getValue();
                    // This assumes getNowPlaying().getValue() is non-null whenever the LiveData itself
                    // is; a null item would throw here.
                    Date dayRef = nw.getDate();
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("dd");
                    // Steps back one day at a time for at most six steps, comparing only the day
                    // of month. Example: for an item from two days ago, the first two comparisons
                    // fail and the third matches, leaving selectedPos at 4. If nothing matches, it
                    // ends at 0.
                    for (int dayIndex = 0; dayIndex < 6; dayIndex++) {
                        if (format.format(date).equals(format.format(dayRef))) {
                            break;
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        cal.add(Calendar.DATE, -1);
                        date = cal.getTime();
                        selectedPos -= 1;
                    }
                }
            }
        }
        // smoothScroll false jumps straight to the page. The explicit trackPassouDay call reports
        // this first page, because the callback registered next only sees later selections.
        binding.pager.setCurrentItem(selectedPos, false);
        trackPassouDay(selectedPos);

        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                trackPassouDay(position);
            }
        });

        // Runs again whenever the radio list changes. Only the radio equal to the view model's
        // current radio is drawn, and the loop stops at the first match.
        viewModel.getRadioList().observe(getViewLifecycleOwner(), new Observer<List<DbRadio>>() {
            @Override
            public void onChanged(List<DbRadio> radios) {
                for (DbRadio r : radios) {
                    if (r.equals(viewModel.getCurrentRadio())) {
                        // Large screens load this xxhdpi image at a fixed 300-pixel square;
                        // smaller screens replace it below with the image for their density
                        // bucket.
                        String imgUrl = "https://radio-images.example/app/android/drawable-xxhdpi/" + r.getRadioImage() + "-off" + ".png";
                        int size = 300;
                        int metrics = getContext().getResources().getDisplayMetrics().densityDpi;
                        String scale;
                        // Picks the first bucket whose upper bound is at least the device dpi.
                        // Example: 320 dpi equals DENSITY_XHIGH, so scale becomes xhdpi and size
                        // 126. Anything above DENSITY_XXHIGH falls through to xxxhdpi at 252.
                        if (metrics <= DisplayMetrics.DENSITY_LOW) {
                            scale = "ldpi";
                            size = 48;
                        }
                        else if (metrics <= DisplayMetrics.DENSITY_MEDIUM) {
                            scale = "mdpi";
                            size = 63;
                        }
                        else if (metrics <= DisplayMetrics.DENSITY_HIGH) {
                            scale = "hdpi";
                            size = 95;
                        }
                        else if (metrics <= DisplayMetrics.DENSITY_XHIGH) {
                            scale = "xhdpi";
                            size = 126;
                        }
                        else if (metrics <= DisplayMetrics.DENSITY_XXHIGH) {
                            scale = "xxhdpi";
                            size = 189;
                        }
                        else {
                            scale = "xxxhdpi";
                            size = 252;
                        }
                        if (isLargeScreen(getContext())) {
                            RequestCreator rc = Picasso.get().load(imgUrl);
                            rc.placeholder(R.drawable.nocover);
                            rc.resize(300, 300);
                            rc.into(binding.currentRadioImageButton);
                        }
                        else {
                            imgUrl = "https://radio-images.example/app/android/drawable-" + scale + "/" + r.getRadioImage() + "-off" + ".png";
                            RequestCreator rc = Picasso.get().load(imgUrl);
                            rc.placeholder(R.drawable.nocover_small);
                            rc.resize(size, size);
                            rc.into(binding.currentRadioImageButton);
                        }
                        // Ids of zero or less and id 32 show the fixed "NO AR" label. Other radios
                        // show their name in upper case with one fixed prefix removed, unless the
                        // name matches one of two fixed strings, which also show "NO AR".
                        if (r.getRadioId() != 32 && (r.getRadioId() > 0)) {
                            binding.currentRadioTextView.setText(r.getRadioName().equalsIgnoreCase("smooth fm") || r.getRadioName().equalsIgnoreCase("fm") ? "NO AR" : r.getRadioName().toUpperCase().replace("SMOOTH ", ""));
                        } else
                            binding.currentRadioTextView.setText("NO AR");
                        break;
                    }
                }
            }
        });

        binding.currentRadioImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the radio image opens the listening destination, but only when a nav
                // controller was found.
                if (navController != null) {
                    navController.navigate(R.id.navigation_ouvir);
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter detaches it from the pager before the view goes away. binding stays
        // null from here until the next onCreateView.
        binding.pager.setAdapter(null);
        binding = null;
    }

    @Override
    public void onResume() {
        // On each resume, the activity's bottom player is shown and its header is reset to a blank
        // title.
        super.onResume();
        ((MainActivity) requireActivity()).showBottomPlayer();
        ((MainActivity) requireActivity()).updateHeaderWithHeight(null, " ", 0);
    }
}
