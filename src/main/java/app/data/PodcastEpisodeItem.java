package app.data;

import c.x.d.h_2;

public class PodcastEpisodeItem implements Comparable<PodcastEpisodeItem> {
    public PodcastEpisode episode;

    public PodcastEpisodeExtraInfo extraInfo;

    /**
     * Treats items as the same when their episode ids match. Their contents are equal when the
     * episodes are equal. Extra-info changes do not trigger a content change.
     */
    public static final h_2.d_2<PodcastEpisodeItem> DIFF_CALLBACK = new h_2.d_2<PodcastEpisodeItem>() {

        @Override
        public boolean a(PodcastEpisodeItem oldPodcastEpisodeItem,
                                         PodcastEpisodeItem newPodcastEpisodeItem) {
            return oldPodcastEpisodeItem.episode.equals(newPodcastEpisodeItem.episode);
        }
        @Override
        public boolean b(PodcastEpisodeItem oldPodcastEpisodeItem,
                                         PodcastEpisodeItem newPodcastEpisodeItem) {
            return oldPodcastEpisodeItem.episode.getEpisodeId() == newPodcastEpisodeItem.episode.getEpisodeId();
        }
    };

    /**
     * Newest episode first. A null date throws.
     */
    @Override
    public int compareTo(PodcastEpisodeItem comparePodcastEpisodeItem) {
        return comparePodcastEpisodeItem.episode.getDate().compareTo(episode.getDate());
    }
}
