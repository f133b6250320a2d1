/*
 * Shows one video entry chosen by the temDeVerId navigation argument. onCreateView starts the load
 * in VideoDetailViewModel. The observer keeps only bodies with that id: it shows the title and
 * passes the body to VideoDetailAdapter, or shows an error text when the body has no video detail.
 * The first successful body logs a pageview. onResume shows the bottom player and picks the header
 * call from the screen size class and the activity's orientation.
 */
package com.lanrero.smoothfm.ui.videos;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiTemDeVerBody;

import app.ui.binding.VideoDetailFragmentBinding;
import app.ui.videos.VideoDetailFragmentArgs;
import app.ui.videos.VideoDetailViewModel;
import app.ui.videos.adapter.VideoDetailAdapter;
import app.player.util.ConnectivityChecker;
import timber.log.Timber;

public class VideoDetailFragment extends Fragment {

    public VideoDetailFragmentBinding binding;
    public VideoDetailViewModel viewModel;
    public VideoDetailAdapter adapter;

    /**
     * Kept on the fragment rather than in the view model, so the pageview is logged once per
     * fragment instance. A view rebuilt on return from the back stack does not log again.
     */
    public boolean firstLoad = true;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        viewModel = new ViewModelProvider(this).get(VideoDetailViewModel.class);
        binding = VideoDetailFragmentBinding.inflate(inflater, container, false);

        VideoDetailFragmentArgs args = VideoDetailFragmentArgs.fromBundle(getArguments());
        int temDeVerId = args.getTemDeVerId();

        // Registered before the adapter exists. LiveData delivers only once the view lifecycle is
        // started, which is after onCreateView has returned and adapter is set.
        viewModel.getVideoDetail().observe(getViewLifecycleOwner(),
                new Observer<ApiTemDeVerBody>() {
                    @Override
                    public void onChanged(ApiTemDeVerBody apiTemDeVerBody) {
                        // Bodies whose id differs from the argument are dropped without changing
                        // the screen.
                        if (apiTemDeVerBody.getId() == temDeVerId) {
                            // A matching body with no video detail counts as a failed load. The
                            // title is replaced by an error text and the adapter is left
                            // untouched.
                            if (apiTemDeVerBody.getVideoDetail() == null) {
                                binding.textView.setText("Ocorreu um erro, tente mais tarde");
                            } else {
                                if (firstLoad) {
                                    firstLoad = false;
                                    // Exceptions from requireActivity or the cast are only logged,
                                    // so a failed pageview never stops the title and list from
                                    // updating.
                                    try {
                                        ((MainActivity) requireActivity()).trackPageview("Vídeos - " + apiTemDeVerBody.getTitle());
                                    } catch (Exception e) {
                                        Timber.e(e);
                                    }
                                }
                                binding.textView.setText(apiTemDeVerBody.getTitle());
                                adapter.setVideoDetail(apiTemDeVerBody);
                            }
                        }
                    }
                }
        );

        // The adapter takes the fragment's lifecycle, not the view's, along with the activity
        // orientation read once at creation.
        adapter = new VideoDetailAdapter(getLifecycle(), ((MainActivity) requireActivity()).getOrientation());
        binding.recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Starts the load for the id from the navigation arguments. The result comes back through
        // the observer above.
        viewModel.loadVideoDetail(temDeVerId);

        if (!ConnectivityChecker.isConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The RecyclerView is detached from the adapter field, which outlives the view, before the
        // binding is dropped.
        binding.recyclerView.setAdapter(null);

        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) requireActivity()).showBottomPlayer();
        boolean isTablet = isTablet(getContext());

        // Tablets always get the plain header. Phones in landscape call applyHeader with fixed
        // arguments, and phones in portrait get the plain header.
        if (isTablet) {
            ((MainActivity) requireActivity()).updateHeader(null, " ");
        } else {
            if (((MainActivity) requireActivity()).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                ((MainActivity)requireActivity()).applyHeader(null, " ", 105, true);
            } else {
                ((MainActivity)requireActivity()).updateHeader(null, " ");
            }
        }

    }

    // Large and extra-large screen layouts count as tablets
    public static boolean isTablet(Context context) {
        // Masking keeps only the size class. For example, NORMAL (2) gives false, while LARGE (3)
        // and XLARGE (4) give true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
