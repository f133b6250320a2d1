/*
 * Shows each video of one detail record as an embedded YouTube player row. The detail is swapped
 * wholesale by setVideoDetail, rows are created with their player tied to the given lifecycle, and
 * binding cues the row's video ID. Because a player becomes ready asynchronously, each holder
 * keeps the latest ID and cues it either at bind time or later in onReady, whichever comes second.
 */
package app.ui.videos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiTemDeVerBody;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import timber.log.Timber;

public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.VideoDetailViewHolder> {
    public ApiTemDeVerBody videoDetail;

    public Lifecycle lifecycle;
    public int columns;

    public VideoDetailAdapter(Lifecycle lifecycle, int columns) {
        this.lifecycle = lifecycle;
        this.columns = columns;
    }


    public static class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        public YouTubePlayerView playerView;
        public YouTubePlayer youTubePlayer;
        public String videoId;

        public VideoDetailViewHolder(View view) {
            super(view);
            playerView = view.findViewById(R.id.youtube_player_view);
            // Initialization starts here; until onReady fires, youTubePlayer stays null and
            // bindVideoId only records the ID.
            playerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer initializedYouTubePlayer) {
                    youTubePlayer = initializedYouTubePlayer;
                    // Empty strings and "0" are treated as no video, so nothing is cued; cueVideo
                    // loads the video at second 0 without starting playback.
                    if (videoId != null && !videoId.equals("") && !videoId.equals("0")) {
                        initializedYouTubePlayer.cueVideo(videoId, 0);
                    }
                }
            });
        }

        public void bindVideoId (String videoId) {
            // The ID is stored first so a later onReady can cue it.
            this.videoId = videoId;
            if (youTubePlayer == null) {
                return;
            }
            if (videoId != null && !videoId.equals("") && !videoId.equals("0")) {
                Timber.d("--------> videoId: %s", videoId);
                youTubePlayer.cueVideo(videoId, 0);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoDetailViewHolder holder, int position) {
        if (videoDetail == null || videoDetail.getVideos() == null) {
            return;
        }
        // The element is cast to ApiVideoItem, so the list must hold only that type.
        ApiTemDeVerBody.ApiVideoItem videoItem = (ApiTemDeVerBody.ApiVideoItem) videoDetail.getVideos().get(position);
        holder.bindVideoId(videoItem.getVideoId());
    }

    @NonNull
    @Override
    public VideoDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_list_item, parent, false);
        YouTubePlayerView playerView = view.findViewById(R.id.youtube_player_view);
        // Registering the view as an observer lets it follow the host's lifecycle events.
        lifecycle.addObserver(playerView);
        // In two-column mode the player gets half the parent's measured width, e.g. 1080 px gives
        // 540; the cast requires the player's layout params to be ConstraintLayout's.
        if (columns == 2) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = parent.getMeasuredWidth() / 2;
            playerView.setLayoutParams(layoutParams);
        }
        return new VideoDetailViewHolder(view);
    }

    public void setVideoDetail(ApiTemDeVerBody videoDetail) {
        this.videoDetail = videoDetail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (videoDetail == null || videoDetail.getVideos() == null) {
            return 0;
        }
        return videoDetail.getVideos().size();
    }
}
