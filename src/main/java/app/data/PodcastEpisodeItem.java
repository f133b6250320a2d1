/*
 * Combines an episode with its optional extra info for display in a RecyclerView list. It supplies
 * a DiffUtil callback for list updates and a newest-first natural ordering.
 */
package app.data;

import androidx.recyclerview.widget.DiffUtil;

public class PodcastEpisodeItem implements Comparable<PodcastEpisodeItem> {
    public PodcastEpisode episode;

    public PodcastEpisodeExtraInfo extraInfo;

    /**
     * areItemsTheSame matches rows by episodeId. areContentsTheSame then compares the full episode
     * value. extraInfo plays no part in either, so a change only in playback state is not reported
     * as a content change.
     */
    public static final DiffUtil.ItemCallback<PodcastEpisodeItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<PodcastEpisodeItem>() {

        @Override
        public boolean areContentsTheSame(PodcastEpisodeItem oldPodcastEpisodeItem,
                                         PodcastEpisodeItem newPodcastEpisodeItem) {
            return oldPodcastEpisodeItem.episode.equals(newPodcastEpisodeItem.episode);
        }
        @Override
        public boolean areItemsTheSame(PodcastEpisodeItem oldPodcastEpisodeItem,
                                         PodcastEpisodeItem newPodcastEpisodeItem) {
            return oldPodcastEpisodeItem.episode.getEpisodeId() == newPodcastEpisodeItem.episode.getEpisodeId();
        }
    };

    @Override
    public int compareTo(PodcastEpisodeItem comparePodcastEpisodeItem) {
        // Newest first, the same as PodcastEpisode.compareTo. A null episode or a null date
        // throws.
        return comparePodcastEpisodeItem.episode.getDate().compareTo(episode.getDate());
    }
}
