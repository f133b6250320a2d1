/*
 * Lists video entries with thumbnail, title and short text, and reports taps on the thumbnail
 * button to an OnVideoClickListener. setVideos replaces the stored list reference and redraws
 * everything; the adapter uses the raw Adapter type, so its single holder type is cast back when
 * binding.
 */
package app.ui.videos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;
import com.squareup.picasso.Picasso;

import app.data.VideoEntry;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter {
    public List<VideoEntry> videos;

    public interface OnVideoClickListener {
        public void onVideoClick(VideoEntry video);
    }

    public OnVideoClickListener listener;

    public VideosAdapter(OnVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Declared as an inner class so click handlers can read the adapter's current listener.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageButton playButton;
        public TextView titleText;
        public TextView descriptionText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.videoImageButton);
            titleText = itemView.findViewById(R.id.videoTitleTextView);
            descriptionText = itemView.findViewById(R.id.videoTextView);
        }

        public void bind(VideoEntry video) {
            // The image address is the entry's image path appended to a fixed base address, loaded
            // straight into the button.
            Picasso.get().load("https://radio.example/" + video.getImageUrl()).into(playButton);
            titleText.setText(video.getTitle());
            descriptionText.setText(video.getSmallText());
            // The click listener is replaced on every bind, so a recycled holder reports the entry
            // it now shows; the adapter's listener is read at click time, so setListener affects
            // existing rows and a null listener ignores taps.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick(video);
                    }
                }
            });
        }
    }

    public void setVideos(List<VideoEntry> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (videos != null) {
            return videos.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (videos != null) {
            VideoEntry video = videos.get(position);
            ((VideoViewHolder) holder).bind(video);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_list_item, parent, false);
        return new VideoViewHolder(v);
    }
}
