/*
 * Lays out podcasts two per row in a RecyclerView, each shown as an image button loaded from the
 * podcast's image path or a fallback cover. setPodcasts replaces the list and refreshes every row.
 * getItemCount and onBindViewHolder map row r to list indexes 2r and 2r+1, and a tap reports the
 * podcast with its flat index to the listener.
 */
package app.podcast.adapter;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrero.smoothfm.R;

import app.data.Podcast;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PodcastListAdapter extends RecyclerView.Adapter{
    public List<Podcast> podcasts;
    public OnPodcastClickListener listener;

    public PodcastListAdapter(OnPodcastClickListener listener){

        this.listener = listener;

    }

    public void setPodcasts(List<Podcast> podcasts){

        this.podcasts = podcasts;

        notifyDataSetChanged();

    }

    public void setListener(OnPodcastClickListener listener){

        this.listener = listener;

    }

    // Each row shows two podcasts side by side
    @Override
    public int getItemCount() {

        // Rounds up so an odd last podcast gets its own row: 5 podcasts give ceil(2.5) = 3 rows; a
        // null list gives 0.
        if(podcasts!=null)
        return (int)Math.ceil(podcasts.size()/2.0);
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PairViewHolder vh = (PairViewHolder)holder;

        // The second slot is null when the list size is odd and this is the last row, e.g. row 2
        // of 5 binds index 4 and null.
        if(podcasts!=null)
            vh.bind(podcasts.get(position*2), podcasts.size()>position*2+1? podcasts.get(position*2+1):null);



    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.podcast_list_item, parent, false);

        PairViewHolder pair = new PairViewHolder(itemView);

        return pair;

    }

    public class PairViewHolder extends RecyclerView.ViewHolder{

        public ImageButton firstButton;
        public ImageButton secondButton;

        public PairViewHolder(@NonNull View itemView) {
            super(itemView);

            firstButton = (ImageButton)itemView.findViewById(R.id.podcastImageButton1);
            secondButton = (ImageButton)itemView.findViewById(R.id.podcastImageButton2);

        }

        public void bind(Podcast podcast1, Podcast podcast2){

            // A missing image path falls back to the bundled cover and logs the podcast at debug
            // level.
            if(podcast1.getImageUrl() != null) {

                Picasso.get()
                        .load("https://images.example" + podcast1.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png"))
                        .into(firstButton);
            } else {
                Picasso.get().load(R.drawable.nocover).into(firstButton);
                Timber.d(podcast1.toString());
            }

            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null){

                        // The adapter position times two recovers the left podcast's flat list
                        // index; the right button adds 1.
                        listener.onPodcastClick(podcast1, getAdapterPosition()*2);

                    }

                }
            });

            // A trailing half row hides the second button, so a recycled one shows nothing of
            // the row it was last bound to.
            secondButton.setVisibility(podcast2 != null ? View.VISIBLE : View.INVISIBLE);
            if(podcast2!=null) {

                if (podcast2.getImageUrl() != null) {

                    Picasso.get()
                            .load("https://images.example" + podcast2.getImageUrl().toLowerCase().replace(".jpg", "-square.jpg").replace(".png", "-square.png"))
                            .into(secondButton);

                } else {
                    Picasso.get().load(R.drawable.nocover).into(secondButton);
                    Timber.d(podcast2.toString());
                }

                // Set only when a second podcast exists; the button stays invisible otherwise.
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {

                            listener.onPodcastClick(podcast2, getAdapterPosition() * 2 + 1);

                        }

                    }
                });

            }

        }

    }

    public interface OnPodcastClickListener{

        void onPodcastClick(Podcast podcast, int position);
    }
}
