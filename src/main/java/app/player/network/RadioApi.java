/*
 * Declares the server endpoints as Retrofit calls, resolved against ApiClient's base address. Some
 * endpoints carry fixed query values in the annotation path, and per-call arguments are appended
 * to them as extra query or path parts. Each method returns a Call that the caller runs
 * synchronously or asynchronously. Responses are parsed to the typed classes, except for the two
 * String calls, which the scalar converter handles.
 */
package app.player.network;

import com.lanrero.smoothfm.api.ApiLyric;
import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.ApiPodcastEpisodesFromGetNextEpisodesWebService;
import com.lanrero.smoothfm.api.ApiPodcastsFromAppWebService;
import com.lanrero.smoothfm.api.ApiRadios;
import com.lanrero.smoothfm.api.ApiTemDeVerBody;
import com.lanrero.smoothfm.api.ApiTemDeVerFromWebService;
import com.lanrero.smoothfm.api.Nowplaying;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RadioApi {
    @GET("/app/AppRadiosList.xml")
    Call<ApiRadios> getRadiosList();

    /**
     * The filename is URL-encoded into the path by Retrofit, so a slash inside it is sent as %2F
     * rather than as a new path segment.
     */
    @GET("/now_playing_logs/{filename}")
    Call<ApiPassouLog> getNowPlayingLog(
            @Path("filename") String filename
    );

    /**
     * Fetches one page of results by line range. Retrofit appends start_line and end_line after
     * the fixed query values already in the path.
     */
    @GET("/webservices/destaques.asmx/SearchArticles2?fk_site_id=13&in_search_text=&in_categories=videos&in_active=1")
    Call<ApiTemDeVerFromWebService> searchVideos(
            @Query("start_line") int startLine,
            @Query("end_line") int endLine
    );

    @GET("/webservices/destaques.asmx/GetArticlesInfoWithItemsFromSite?site_id=13")
    Call<ApiTemDeVerBody> getVideoArticle(
            @Query("article_id") int articleId
    );

    /**
     * Never reaches the server when built through ApiClient: MockInterceptor returns the xml
     * argument as the body, which is then parsed as Nowplaying.
     */
    @GET("/player/localNowplaying")
    Call<Nowplaying> getNowPlaying(
            @Query("xml") String xml
    );

    @GET("/webservices/songs.asmx/GetSongLyric")
    Call<ApiLyric> getSongLyric(
        @Query("song_id") int songId
    );

    @GET("/webservices/radio/radio_rubrica.asmx/GetRubricasCategorias")
    Call<ApiPodcastsFromAppWebService> getPodcasts();

    /**
     * The value is sent under the query name type_id, whatever the Java parameter is called. The
     * start and end lines page the result the same way as searchVideos.
     */
    @GET("/webservices/radio/radio_rubrica.asmx/GetRubricas")
    Call<ApiPodcastEpisodesFromGetNextEpisodesWebService> getPodcastEpisodes(
            @Query("type_id") int rubricaId,
            @Query("start_line") int startLine,
            @Query("end_line") int endLine
    );

    @GET("/webservices/radio/radio_songs.asmx/InsertVoteSong")
    Call<String> voteSong(@Query("in_fk_song_id") int songId, @Query("in_vote_type") int voteType
    );

    @GET("/app/AppContentVersion.xml")
    Call<String> getContentVersion();

    /**
     * The argument fills the whole path and is encoded, so a value containing a slash has that
     * slash escaped.
     */
    @GET("/{radioxml}")
    Call<Nowplaying> getRadioXml(
            @Path("radioxml") String radioxml
    );
}
