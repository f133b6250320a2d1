package app.player.network;

import com.lanrero.smoothfm.api.ApiLyric;
import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.ApiPodcastEpisodesFromGetNextEpisodesWebService;
import com.lanrero.smoothfm.api.ApiRadios;
import com.lanrero.smoothfm.api.ApiTemDeVerBody;
import com.lanrero.smoothfm.api.ApiTemDeVerFromWebService;
import com.lanrero.smoothfm.api.Nowplaying;

import k.q.f_2;
import k.q.s;
import k.q.t;

/**
 * All paths are relative to the base URL set in ApiClient.
 */
public interface RadioApi {
    @f_2("/app/AppRadiosList.xml")
    k.b_2<ApiRadios> getRadiosList();

    @f_2("/now_playing_logs/{filename}")
    k.b_2<ApiPassouLog> getNowPlayingLog(
            @s("filename") String filename
    );

    /**
     * The site id, the search category and the active flag are fixed in the path. Only the paging
     * window varies.
     */
    @f_2("/webservices/destaques.asmx/SearchArticles2?fk_site_id=13&in_search_text=&in_categories=videos&in_active=1")
    k.b_2<ApiTemDeVerFromWebService> searchVideos(
            @t("start_line") int startLine,
            @t("end_line") int endLine
    );

    @f_2("/webservices/destaques.asmx/GetArticlesInfoWithItemsFromSite?site_id=13")
    k.b_2<ApiTemDeVerBody> getVideoArticle(
            @t("article_id") int articleId
    );

    /**
     * The interceptor answers this path locally. The "xml" value becomes the response body, and
     * the network is never called.
     */
    @f_2("/player/localNowplaying")
    k.b_2<Nowplaying> getNowPlaying(
            @t("xml") String xmlPath
    );

    @f_2("/webservices/songs.asmx/GetSongLyric")
    k.b_2<ApiLyric> getSongLyric(
        @t("song_id") int songId
    );

    @f_2("/webservices/radio/radio_rubrica.asmx/GetRubricas")
    k.b_2<ApiPodcastEpisodesFromGetNextEpisodesWebService> getPodcastEpisodes(
            @t("type_id") int rubricaId,
            @t("start_line") int startLine,
            @t("end_line") int endLine
    );

    @f_2("/webservices/radio/radio_songs.asmx/InsertVoteSong")
    k.b_2<String> voteSong(@t("in_fk_song_id") int songId, @t("in_vote_type") int voteType
    );

    @f_2("/app/AppContentVersion.xml")
    k.b_2<String> getContentVersion();

    /**
     * The whole remainder of the path comes from the argument.
     */
    @f_2("/{radioxml}")
    k.b_2<Nowplaying> getRadioXml(
            @s("radioxml") String radioxml
    );
}
