/*
 * Holds the player's shared state for the whole process in a single instance that screens reach
 * through initialize and getInstance. Network calls are queued through Retrofit, and their
 * callbacks publish results to LiveData fields with setValue. Work that reads or writes the Room
 * DAO runs on AppDatabase.executor, which publishes with postValue. A Handler loop calls
 * pollNowPlaying every 15 s while isPolling is set. Each fetched track goes through setNowPlaying,
 * which drops repeats, loads the cover through Picasso and looks up the like state. Once per clock
 * hour a poll tick also calls loadAppContent, which compares a content version against
 * SharedPreferences to decide which catalogues to download again.
 */
package app.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.api.ApiLyric;
import com.lanrero.smoothfm.api.ApiPassouLog;
import com.lanrero.smoothfm.api.ApiPodcastEpisodeFromAppWebService;
import com.lanrero.smoothfm.api.ApiPodcastEpisodesFromGetNextEpisodesWebService;
import com.lanrero.smoothfm.api.ApiPodcastsFromAppWebService;
import com.lanrero.smoothfm.api.ApiRadios;
import com.lanrero.smoothfm.api.ApiTemDeVerBody;
import com.lanrero.smoothfm.api.ApiTemDeVerFromWebService;
import com.lanrero.smoothfm.api.Nowplaying;
import com.lanrero.smoothfm.database.AppDatabase;
import com.lanrero.smoothfm.database.DbRadio;

import app.player.network.ApiClient;
import app.player.network.RadioApi;
import app.ui.common.StationNames;
import app.radio.player.PlayerState;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * A plain class kept in a static field, not an AndroidX ViewModel, so every screen observes the
 * same LiveData for as long as the process lives; it holds the Application, never an Activity.
 */
public class PlayerViewModel {
    /**
     * Volatile so that getInstance, which is not synchronized, sees the object that the
     * synchronized initialize stored.
     */
    public static volatile PlayerViewModel instance = null;

    public MutableLiveData<Nowplaying> nowPlayingData = new MutableLiveData<>();
    /**
     * The last track that setNowPlaying accepted; setNowPlaying compares each new track to it with
     * equals, so an unchanged poll result fires no observers and starts no new cover load.
     */
    public Nowplaying nowPlaying;
    public MutableLiveData<Bitmap> coverData = new MutableLiveData<>();
    /**
     * Kept in a field so the Target stays strongly reachable while a Picasso load is in flight; a
     * new anonymous Target per call could be collected before its callback runs.
     */
    public Target coverTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Timber.d("image received");
            // Picasso delivers Target callbacks on the main thread, so setValue is allowed here.
            coverData.setValue(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed load publishes the bundled nocover image, so the previous track's cover
            // does not stay on screen.
            Bitmap defaultBitmap = BitmapFactory.decodeResource(application.getResources(), R.drawable.nocover);
            coverData.setValue(defaultBitmap);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };
    public MutableLiveData<PlayerState> playerState = new MutableLiveData<>();
    public MutableLiveData<String> appVersionData = new MutableLiveData<>("");
    public MutableLiveData<ApiLyric> lyricData = new MutableLiveData<>();
    public MutableLiveData<ApiTemDeVerBody> temDeVerData = new MutableLiveData<>();
    public MutableLiveData<ApiPassouLog> passouLogData = new MutableLiveData<>();
    /**
     * first is the current playback position and second the maximum, exactly as passed to
     * setPosition.
     */
    public MutableLiveData<Pair<Integer, Integer>> positionData = new MutableLiveData<>();
    /**
     * Holds null when the current track has no song id above 0; otherwise holds the stored Song
     * row, or a not-liked Song for that id.
     */
    public MutableLiveData<Song> likeStateData = new MutableLiveData<>();
    /**
     * Starts at -1 from the constructor; setSelectedRadio replaces it.
     */
    public MutableLiveData<Integer> selectedRadioData = new MutableLiveData<>();

    public RadioApi apiService;
    public MediaDao contentDao;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so poll ticks run on
     * that thread, which is the main thread when initialize is called from there.
     */
    public final Handler handler = new Handler();
    /**
     * Set to true only by startPolling and to false only by stopPolling; pollNowPlaying and its
     * response callback both check it, so a response that arrives after stopPolling is dropped.
     */
    public boolean isPolling = false;
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollNowPlaying();
            // The runnable re-queues itself only while polling is on. stopPolling also removes
            // the queued tick, so a quick restart runs one chain.
            if (isPolling) {
                // 15000 ms gives one poll every 15 s.
                handler.postDelayed(this, 15000L);
            }
        }
    };

    /**
     * Supplies the radio name for each track and the file that pollNowPlaying requests; a radio id
     * of 0 disables polling.
     */
    public DbRadio currentRadio;
    /**
     * Reference time for refreshContentIfHourChanged. Setting it back to 1 January 2000 makes the
     * next poll tick see a different hour and reload content.
     */
    public Date lastUpdate;

    public LiveData<List<DbRadio>> radiosLive;
    public LiveData<List<Podcast>> podcastEpisodesLive;
    public LiveData<List<PodcastAndEpisodes>> programsLive;
    public LiveData<List<VideoEntry>> videosLive;
    public LiveData<List<PodcastAndEpisode>> recentEntriesLive;

    public MutableLiveData<String> messageData = new MutableLiveData<>("");

    /**
     * URL and time of the last passou-log response that had a body; loadPassouLog uses it to skip
     * repeats that come within 15 s.
     */
    public Pair<String, Date> lastRequest = new Pair<>("", new Date());

    public Application application;

    /**
     * Only one instance is allowed. Use initialize, which is synchronized, to create it, and
     * getInstance to read it. A second direct construction throws.
     */
    public PlayerViewModel(Application application) {
        // The constructor is public, so this check is what blocks a second instance; instance is
        // assigned only after the constructor returns, so it is still null during the first
        // construction.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.application = application;
        // The LiveData queries below are created once here and shared by every observer through
        // the getters.
        contentDao = AppDatabase.getDatabase(application).getDao();
        apiService = ApiClient.getRetrofit().create(RadioApi.class);
        // LiveData.setValue must run on the main thread, so initialize has to be called there.
        // NoPlayer is also the state that lets startPolling, at the end of the constructor, begin
        // polling.
        playerState.setValue(PlayerState.NoPlayer);
        radiosLive = contentDao.getAllRadios();
        podcastEpisodesLive = contentDao.getPodcasts();
        programsLive = contentDao.getPodcastsWithEpisodes();
        videosLive = contentDao.getVideos();
        recentEntriesLive = contentDao.getPodcastEpisodesWithInfo();
        selectedRadioData.setValue(-1);
        currentRadio = new DbRadio(32, 1, "FM", "logo-fm", null, "SmoothFM", "nowplaying.xml", "Smooth_%year-%month-%day.xml", null);
        lastUpdate = new Date();
        // Queues the content-version check; nothing waits for it, so polling starts at once with
        // the default radio.
        loadAppContent();
        startPolling();
    }

    /**
     * Checks and creates under the class lock, so concurrent callers all get the same instance;
     * later calls ignore their argument and return the existing one.
     */
    public static synchronized PlayerViewModel initialize(Application application) {
        if (application == null) {
            throw new NullPointerException("Provided application is null");
        }

        if (instance == null) {
            instance = new PlayerViewModel(application);
        }

        return instance;
    }

    public static PlayerViewModel getInstance() {
        // Throws until initialize has run at least once.
        Objects.requireNonNull(instance, "Please call initialize() before getting the instance.");

        return instance;
    }

    /**
     * Called only from the executor inside setNowPlaying, so the synchronous DAO read is off the
     * main thread and the result goes out with postValue.
     */
    private void updateLikeState(Nowplaying nowPlaying) {
        Song song = contentDao.getSong(
                nowPlaying.getMcrSong().getId());

        if (song == null) {
            song = new Song(nowPlaying.getMcrSong().getId(), false);
        }

        likeStateData.postValue(song);
    }

    /**
     * The given list is sent to the database as a whole, so any entries already in it are updated
     * along with this episode. Nothing happens when no extra-info row exists for the episode.
     */
    private void updateEpisodePosition(int episodeId, Pair<Integer, Integer> position, List<PodcastEpisodeExtraInfo> episodesToUpdate) {
        // Updates only an existing row; extra-info rows are created in loadPodcastEpisodes, not
        // here.
        PodcastEpisodeExtraInfo episode = contentDao.getEpisodeExtraInfo(episodeId);
        if (episode != null) {
            episode.setCurrentPosition(position.first);
            episode.setDuration(position.second);
            episodesToUpdate.add(episode);

            PodcastEpisodeExtraInfo[] toUpdate = new PodcastEpisodeExtraInfo[episodesToUpdate.size()];
            contentDao.updateEpisodeExtraInfo(episodesToUpdate.toArray(toUpdate));
        }
    }

    public LiveData<List<Podcast>> getPodcastEpisodesLive() {
        return podcastEpisodesLive;
    }

    public LiveData<List<PodcastAndEpisodes>> getProgramsLive() {
        return programsLive;
    }

    public LiveData<List<DbRadio>> getRadiosLive() {
        return radiosLive;
    }

    public LiveData<List<VideoEntry>> getVideosLive() {
        return videosLive;
    }

    public LiveData<List<PodcastAndEpisode>> getRecentEntriesLive() { return recentEntriesLive; }

    /**
     * Fetches one page of episodes for podcastId and merges it into the database: known episodes
     * are updated field by field, new ones are inserted under podcastId, and existing extra-info
     * rows are left alone so saved positions survive.
     */
    public void loadPodcastEpisodes(int podcastId, int page, int pageSize) {
        apiService.getPodcastEpisodes(podcastId, page, pageSize).enqueue(new Callback<ApiPodcastEpisodesFromGetNextEpisodesWebService>() {
            @Override
            public void onResponse(Call<ApiPodcastEpisodesFromGetNextEpisodesWebService> call, Response<ApiPodcastEpisodesFromGetNextEpisodesWebService> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    List<PodcastEpisode> toUpdate = new ArrayList<>();
                    List<PodcastEpisode> toInsert = new ArrayList<>();
                    List<PodcastEpisodeExtraInfo> toInsertExtraInfo = new ArrayList<>();

                    // The merge does synchronous DAO lookups for each episode, so the whole loop
                    // runs on the executor rather than on the main thread that delivers Retrofit
                    // callbacks; the three lists are only touched inside this lambda.
                    AppDatabase.executor.execute(() -> {
                        for (ApiPodcastEpisodeFromAppWebService episode: response.body().getEpisodes()
                        ) {
                            PodcastEpisode dbEpisode = contentDao.getPodcastEpisode(episode.getId());
                            if (dbEpisode != null) {
                                dbEpisode.setAudioFilename(episode.getSoundFilename());
                                dbEpisode.setDate(new java.sql.Date(episode.getOriginalDate().getTime()));
                                dbEpisode.setImageUrl(episode.getImageFilename());
                                dbEpisode.setSynopsis(episode.getSinopse());
                                dbEpisode.setText(episode.getTexto());
                                dbEpisode.setTitle(episode.getTitulo());
                                toUpdate.add(dbEpisode);
                            }
                            else {
                                toInsert.add(
                                        new PodcastEpisode(
                                                episode.getId(),
                                                podcastId,
                                                episode.getSoundFilename(),
                                                new java.sql.Date(episode.getOriginalDate().getTime()),
                                                episode.getImageFilename(),
                                                episode.getSinopse(),
                                                episode.getTexto(),
                                                episode.getTitulo()
                                        )
                                );
                            }

                            // Extra info is created only when missing, with position 0 and the
                            // duration turned from seconds to milliseconds: 1800 becomes 1800000,
                            // and 0 or a negative value becomes 0.
                            if (contentDao.getEpisodeExtraInfo(episode.getId()) == null) {
                                toInsertExtraInfo.add(
                                        new PodcastEpisodeExtraInfo(
                                                episode.getId(),
                                                0,
                                                (episode.getDuration() > 0 ? episode.getDuration()*1000 : 0))
                                );
                            }
                        }

                        // Updates, inserts and extra-info inserts run in this order on the same
                        // executor task; any of the arrays may be empty.
                        PodcastEpisode[] tmpToUpdate = new PodcastEpisode[toUpdate.size()];
                        contentDao.updatePodcastEpisodes(toUpdate.toArray(tmpToUpdate));

                        PodcastEpisode[] tmpToInsert = new PodcastEpisode[toInsert.size()];
                        contentDao.insertPodcastEpisodes(toInsert.toArray(tmpToInsert));

                        PodcastEpisodeExtraInfo[] tmpToInsertExtraInfo = new PodcastEpisodeExtraInfo[toInsertExtraInfo.size()];
                        contentDao.insertEpisodeExtraInfo(toInsertExtraInfo.toArray(tmpToInsertExtraInfo));
                    });
                }
            }

            @Override
            public void onFailure(Call<ApiPodcastEpisodesFromGetNextEpisodesWebService> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    public LiveData<Nowplaying> getNowPlayingLive() {
        return nowPlayingData;
    }

    public LiveData<Integer> getSelectedRadioLive() {
        return selectedRadioData;
    }

    public LiveData<PlayerState> getPlayerStateLive() {
        return playerState;
    }

    public LiveData<ApiLyric> getLyricLive() {
        return lyricData;
    }

    public LiveData<Song> getLikeStateLive() {
        return likeStateData;
    }

    public LiveData<ApiTemDeVerBody> getTemDeVerLive() {
        return temDeVerData;
    }

    public LiveData<String> getMessageLive() {
        return messageData;
    }

    /**
     * Skips the request when the same URL succeeded less than 15 whole seconds ago. Example: a
     * first fetch at 10:00:00 and a repeat at 10:00:14.9 gives 14900/1000 = 14, which is under 15,
     * so it returns. A repeat at 10:00:15 gives 15, so it fetches again. Failed requests never
     * update lastRequest, so they are never throttled.
     */
    public void loadPassouLog(String url) {
        if (
                (lastRequest.first.equals(url)) &&
                (((new Date()).getTime() - lastRequest.second.getTime()) / 1000 < 15)
        ) {
            return;
        }

        apiService.getNowPlayingLog(url).enqueue(new Callback<ApiPassouLog>() {
            @Override
            public void onResponse(Call<ApiPassouLog> call, Response<ApiPassouLog> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    ApiPassouLog log = response.body();
                    for (ApiPassouLog.ApiPassouLogRecord record:
                         log.getApiPassouLogRecordList()) {
                        record.getDate();
                    }
                    // The date string is prepared before the log is published, so observers
                    // receive it already set.
                    log.updateDateString();
                    // The throttle time is recorded only here, after a body has arrived.
                    lastRequest = new Pair<>(url, new Date());
                    passouLogData.setValue(log);
                }
            }

            @Override
            public void onFailure(Call<ApiPassouLog> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    public void loadLyric(int id) {
        apiService.getSongLyric(id).enqueue(new Callback<ApiLyric>() {
            @Override
            public void onResponse(Call<ApiLyric> call, Response<ApiLyric> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    lyricData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<ApiLyric> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    public void loadTemDeVer(int id) {
        apiService.getVideoArticle(id).enqueue(new Callback<ApiTemDeVerBody>() {
            @Override
            public void onResponse(Call<ApiTemDeVerBody> call, Response<ApiTemDeVerBody> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    temDeVerData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call<ApiTemDeVerBody> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * Must run on the main thread because it uses setValue. Null input and a track equal to the
     * current one are ignored. The radio name is stamped from currentRadio before the track is
     * published.
     */
    public final void setNowPlaying(Nowplaying _nowPlaying) {
        if ((_nowPlaying != null) && !_nowPlaying.equals(nowPlaying)) {
            _nowPlaying.setRadioName(currentRadio.getRadioName());
            nowPlaying = _nowPlaying;

            nowPlayingData.setValue(_nowPlaying);
            String coverUrl = "";
            // Cover choice: a non-empty alternative cover wins. Otherwise an album image path
            // starting with "/" becomes "upload" plus the path, so "/a/b.jpg" gives
            // "upload/a/b.jpg", and a bare name becomes "upload/album/" plus the name, so "b.jpg"
            // gives "upload/album/b.jpg".
            if ((_nowPlaying.getAltCover() != null) && (!_nowPlaying.getAltCover().equals(""))) {
                coverUrl = _nowPlaying.getAltCover();
            }
            else
            if ((_nowPlaying.getMcrSong().getAlbum().getImageUrl() != null) && (!_nowPlaying.getMcrSong().getAlbum().getImageUrl().equals(""))) {
                if (_nowPlaying.getMcrSong().getAlbum().getImageUrl().startsWith("/")) {
                    coverUrl = "upload" + _nowPlaying.getMcrSong().getAlbum().getImageUrl();
                } else {
                    coverUrl = "upload/album/" + _nowPlaying.getMcrSong().getAlbum().getImageUrl();
                }
            }
            // With no cover path, the bundled nocover drawable goes through the same Target, so
            // coverData is updated in both cases.
            if (!coverUrl.equals("")) {
                Picasso.get().load("https://media.example/" + coverUrl).into(coverTarget);
            }
            else {
                Picasso.get().load(R.drawable.nocover).into(coverTarget);
            }

            // The like state is read on the executor only for a real song id above 0; any other
            // track clears it with null.
            if ((_nowPlaying != null) && (_nowPlaying.getMcrSong() != null) && (_nowPlaying.getMcrSong().getId() > 0)) {
                AppDatabase.executor.execute(() -> {
                    updateLikeState(_nowPlaying);
                });
            }
            else {
                likeStateData.postValue(null);
            }
        }
    }

    /**
     * Uses postValue, so the player can report positions from any thread.
     */
    public void setPosition (int current, int max) {
        Pair<Integer, Integer> values = new Pair<Integer, Integer>(current, max);
        positionData.postValue(values);
    }

    /**
     * Only swaps the reference; it neither fetches nor restarts polling, and the next poll tick
     * uses the new radio's file.
     */
    public void setCurrentRadio(DbRadio _currentRadio) {
        this.currentRadio = _currentRadio;
    }

    /**
     * Stops polling first so that a poll tick cannot overwrite the track supplied here; polling
     * resumes only through startPolling, for example from setPlayerState.
     */
    public void playNowPlaying(String showName, String songName, String artist, String cover, int songId, int lyricId, Date date) {
        stopPolling();
        setNowPlaying(new Nowplaying(date, showName, new Nowplaying.Info(cover, artist, songId, lyricId, songName)));
    }

    public void playFromInfo(String itemCode, String songName, String artist, String cover, String showName) {
        stopPolling();
        setNowPlaying(new Nowplaying(new Nowplaying.Info(itemCode, cover, "", artist, songName), showName));
    }

    /**
     * Stops polling, then requests the track for the given XML and passes any body to
     * setNowPlaying.
     */
    public void loadNowPlayingFromXml(String xml) {
        stopPolling();
        // Turns a double-escaped "&amp;amp;" in the XML into "&amp;" before the request.
        apiService.getNowPlaying(xml.replace("&amp;amp;", "&amp;")).enqueue(new Callback<Nowplaying>() {
            @Override
            public void onResponse(Call<Nowplaying> call, Response<Nowplaying> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    Nowplaying _nowPlaying = response.body();
                    setNowPlaying(_nowPlaying);
                }
            }

            @Override
            public void onFailure(Call<Nowplaying> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    public void setSelectedRadio(Integer index) {
        selectedRadioData.setValue(index);
    }

    /**
     * Always calls startPolling after the state change, but startPolling acts only for NoPlayer,
     * or for PlayerPausedStream when the radio id is above 0; other states leave polling as it
     * was.
     */
    public void setPlayerState(PlayerState state) {
        playerState.setValue(state);
        startPolling();
    }

    /**
     * Fetches a list of radios from API endpoint and stores it into database
     */
    public void loadRadios() {
        // Each radio is mapped through toDbRadioItem on the callback thread; only the
        // replaceRadios write goes to the executor.
        apiService.getRadiosList().enqueue(new Callback<ApiRadios>() {
            @Override
            public void onResponse(Call<ApiRadios> call, Response<ApiRadios> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    ApiRadios radioList = response.body();
                    List<DbRadio> dbRadios = new ArrayList<>();
                    for (ApiRadios.ApiRadio radio:radioList.getRadios()) {
                        dbRadios.add(toDbRadioItem(radio));
                    }
                    AppDatabase.executor.execute(() -> {
                        DbRadio[] tmpRadios = new DbRadio[dbRadios.size()];
                        contentDao.replaceRadios(dbRadios.toArray(tmpRadios));
                    });
                    Timber.d("new radios list: %s", radioList.toString());
                }
            }

            @Override
            public void onFailure(Call<ApiRadios> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * Fetches the podcast catalogue and stores it. New podcasts are inserted and known ones
     * updated in place, so their stored episodes and positions stay.
     */
    public void loadPodcasts() {
        apiService.getPodcasts().enqueue(new Callback<ApiPodcastsFromAppWebService>() {
            @Override
            public void onResponse(Call<ApiPodcastsFromAppWebService> call, Response<ApiPodcastsFromAppWebService> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    List<ApiPodcastsFromAppWebService.ApiPodcastFromAppWebService> list = response.body().apiPodcastFromAppWebServiceList;
                    Podcast[] podcasts = new Podcast[list.size()];
                    for (int i = 0; i < podcasts.length; i++) {
                        ApiPodcastsFromAppWebService.ApiPodcastFromAppWebService podcast = list.get(i);
                        Date mostRecent = podcast.getDateOfMostRecentEpisode();
                        // The list index plus 1 becomes the stored order, so the first podcast in
                        // the response gets 1; a missing most-recent date is stored as null.
                        podcasts[i] = new Podcast(podcast.id, podcast.imageFilename, podcast.message,
                                mostRecent == null ? null : new java.sql.Date(mostRecent.getTime()), podcast.name, i + 1, podcast.text);
                    }
                    AppDatabase.executor.execute(() -> {
                        // Both calls receive the same array on one executor task, insert first and
                        // then update.
                        contentDao.insertPodcasts(podcasts);
                        contentDao.updatePodcasts(podcasts);
                    });
                }
            }

            @Override
            public void onFailure(Call<ApiPodcastsFromAppWebService> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * Builds a version string from the server content version, plus "-" and the app versionName
     * when available (for example "42" and "1.3" give "42-1.3"). A version that differs from the
     * stored one reloads radios, podcasts and the first 20 videos. The same version with a new
     * clock hour reloads only the videos. The same version and hour reloads radios or videos only
     * when their table is empty.
     */
    public void loadAppContent() {
        apiService.getContentVersion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    String contentVersion = response.body();
                    try {
                        PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                        String version = pInfo.versionName;
                        // If the package lookup fails, the version stays without the suffix and is
                        // still compared and stored.
                        contentVersion += "-" + version;
                    }
                    catch(PackageManager.NameNotFoundException e) {
                        Timber.e(e);
                    }

                    appVersionData.setValue(contentVersion);

                    SharedPreferences sharedPreferences = application.getSharedPreferences(
                            application.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

                    // Preferences are written right after the loads are queued, not after they
                    // succeed, so a failed download is not retried by a version change; the
                    // empty-table checks below cover that case.
                    if (!contentVersion.equals(sharedPreferences.getString("AppContentVersion", ""))) {
                        loadRadios();
                        loadPodcasts();
                        loadTemDeVerVideos(1, 20, true);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("AppContentVersion", contentVersion);
                        editor.putLong("AppContentLastUpdate", (new Date()).getTime());
                        editor.apply();
                    }
                    else {
                        Timber.d("we have same version of app content. current app version: %s", contentVersion);
                        long lastAppContentUpdate = sharedPreferences.getLong("AppContentLastUpdate", 0);
                        Date lastAppContentUpdateDate = new Date(lastAppContentUpdate);
                        Date now = new Date();

                        // Compares hour buckets, not elapsed time: 10:59 and 11:00 differ although
                        // only a minute apart, while 10:01 and 10:58 match; the date is part of
                        // the key, so the same hour on another day also differs.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH");
                        if (!sdf.format(now).equals(sdf.format(lastAppContentUpdateDate))) {
                            Timber.d("Time to update app contents from API");
                            loadTemDeVerVideos(1, 20, true);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putLong("AppContentLastUpdate", now.getTime());
                            editor.apply();
                        }
                        else {
                            // getRadioCount and getVideoCount are synchronous DAO calls, so they
                            // run on the executor; loadRadios and loadTemDeVerVideos only queue
                            // network calls from there.
                            AppDatabase.executor.execute(() -> {
                                if (contentDao.getRadioCount() == 0) {
                                    loadRadios();
                                }

                                if (contentDao.getVideoCount() == 0) {
                                    loadTemDeVerVideos(1, 20, true);
                                }
                            });
                        }
                    }

                    // in case values are 0, set the last refresh date to recompute in next request
                    AppDatabase.executor.execute(() -> {
                        // Runs on the executor after the branches above, and may run before the
                        // loads they queued have written anything.
                        if (contentDao.getRadioCount() == 0 || contentDao.getVideoCount() == 0) {
                            Calendar calendar = Calendar.getInstance();
                            // Month 0 is January and the time of day is kept; the date is so far
                            // from now that the hour bucket always differs, so the next poll tick
                            // calls loadAppContent again.
                            calendar.set(2000, 0, 1);
                            lastUpdate = calendar.getTime();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Timber.e(t);
                // A failed version request also resets lastUpdate, so the next poll tick retries.
                Calendar calendar = Calendar.getInstance();
                calendar.set(2000, 0, 1);
                lastUpdate = calendar.getTime();
            }
        });
    }

    /**
     * Returns at once unless polling is on and the radio id is not 0. It uses the radio's own
     * now-playing file when it is non-empty; otherwise it picks a fixed file name by radio id,
     * with "nowplaying.xml" for any other id.
     */
    public final void pollNowPlaying() {
        if (!isPolling || currentRadio.getRadioId() == 0) {
            return;
        }

        // The hourly content check rides on poll ticks, so it runs only while polling is on.
        refreshContentIfHourChanged();

        String radioFn;
        if ((currentRadio.getNowPlayingFile() != null) && (!currentRadio.getNowPlayingFile().equalsIgnoreCase(""))) {
            radioFn = currentRadio.getNowPlayingFile();
        } else {
            switch (currentRadio.getRadioId()) {
                case 37: radioFn = "nowplaying_smooth_blues.xml"; break;
                case 38: radioFn = "nowplaying_smooth_bossa.xml"; break;
                case 56: radioFn = "nowplaying_smooth_soul.xml"; break;
                case 63: radioFn = "nowplaying_smooth_vocal_jazz.xml"; break;
                case 67: radioFn = "nowplaying_smooth_jazz.xml"; break;
                case 71: radioFn = "nowplaying_smooth_classic_jazz.xml"; break;
                case 72: radioFn = "nowplaying_smooth_cool.xml"; break;
                default: radioFn = "nowplaying.xml"; break;
            }
        }
        apiService.getRadioXml(radioFn).enqueue(new Callback<Nowplaying>() {
            @Override
            public void onResponse(Call<Nowplaying> call, Response<Nowplaying> response) {
                // Drops a response that arrives after stopPolling, so a manually set track is not
                // replaced by a request that was already in flight.
                if (!isPolling) {
                    return;
                }

                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    Nowplaying _nowPlaying = response.body();
                    setNowPlaying(_nowPlaying);
                }
            }

            @Override
            public void onFailure(Call<Nowplaying> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * Starts polling only in NoPlayer, or in PlayerPausedStream with a radio id above 0. The
     * isPolling check keeps a second call from starting a second chain. The first delayed tick is
     * posted and a poll also runs at once, so the first fetch is immediate and the next comes 15 s
     * later.
     */
    public void startPolling() {
        LiveData<PlayerState> state = playerState;
        if (state != null && ((state.getValue() == PlayerState.NoPlayer) || ((state.getValue() == PlayerState.PlayerPausedStream) && (currentRadio.getRadioId() > 0)))) {
            if (!isPolling) {
                isPolling = true;
                handler.postDelayed(pollRunnable, 15000L);
                pollNowPlaying();
            }
        }
    }

    /**
     * Clearing the flag stops the runnable from re-posting itself, and removeCallbacks also drops
     * a tick that is already queued.
     */
    public void stopPolling() {
        isPolling = false;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Writes only when both values are positive, so a position of 0 or an unknown duration never
     * replaces a saved one; for example (0, 300000) is ignored.
     */
    public void saveEpisodePosition(int episodeId, Pair<Integer, Integer> position) {
        if ((position.first > 0 && position.second > 0)) {
            List<PodcastEpisodeExtraInfo> episodesToUpdate = new ArrayList<>();
            AppDatabase.executor.execute(() -> updateEpisodePosition(episodeId, position, episodesToUpdate));
        }
    }

    /**
     * The vote goes out as 1 or 0. The local Song row and likeStateData change only after the
     * server returns a body, so a failed vote leaves the shown state unchanged.
     */
    public void setLike(int id, boolean isLiked) {
        apiService.voteSong(id, (isLiked ? 1 : 0)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    AppDatabase.executor.execute(() -> {
                        Song song = new Song(id, isLiked);
                        contentDao.insertSong(song);
                        likeStateData.postValue(song);
                    });

                    Timber.d(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    public void setMessage(String _message) {
        messageData.setValue(_message);
    }

    /**
     * lastUpdate is moved forward before loadAppContent is queued, so later ticks in the same hour
     * do not start it again while it is still pending.
     */
    public final void refreshContentIfHourChanged() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH");
        if (!sdf.format(now).equals(sdf.format(lastUpdate))) {
            lastUpdate = new Date();
            loadAppContent();
        }
    }

    /**
     * A radio with a null or empty inner name gets id 0, which pollNowPlaying treats as not
     * pollable; otherwise the id comes from StationNames by that name.
     */
    public final DbRadio toDbRadioItem(ApiRadios.ApiRadio data) {
        DbRadio radio;

        if ((data.getInnerName() == null) || ("".equals(data.getInnerName()))) {
            radio = new DbRadio(0, data.getPosition(), data.getName(), data.getImage(), data.getStreamUrl(), null, data.getNowPlayingFile(), data.getNowPlayingLogFile(), data.getRadioDescription());
        }
        else {
            radio = new DbRadio(StationNames.idForStationName(data.getInnerName()), data.getPosition(), data.getName(), data.getImage(), data.getStreamUrl(), data.getInnerName(), data.getNowPlayingFile(), data.getNowPlayingLogFile(), data.getRadioDescription());
        }

        return radio;
    }

    /**
     * The article date is converted to java.sql.Date for storage.
     */
    public final VideoEntry toTemDeVerItem(ApiTemDeVerFromWebService.ApiTemDeVerVideo data) {
        VideoEntry item = new VideoEntry(
                new java.sql.Date(data.getDate().getTime()),
                data.getImageTopFilename(),
                data.getId(),
                data.getSmallText(),
                data.getTitle()
        );

        return item;
    }

    // public methods =====================================================================================================
    public LiveData<Bitmap> getCoverLive() { return coverData; }

    /**
     * Returns a fresh DAO query on each call; it is not cached like the LiveData fields built in
     * the constructor.
     */
    public LiveData<PodcastAndEpisodes> getRecentEntryLive(int podcastId) {
        return contentDao.getPodcastAndEpisodes(podcastId);
    }

    public LiveData<ApiPassouLog> getPassouLogLive() { return passouLogData; }

    /**
     * With clear set, the fetched page replaces all stored videos; otherwise it is inserted
     * alongside them. Mapping and writing both run on the executor.
     */
    public void loadTemDeVerVideos(int page, int pageSize, boolean clear) {
        apiService.searchVideos(page, pageSize).enqueue(new Callback<ApiTemDeVerFromWebService>() {
            @Override
            public void onResponse(Call<ApiTemDeVerFromWebService> call, Response<ApiTemDeVerFromWebService> response) {
                if (response.body() == null) {
                    Timber.d(response.errorBody().toString());
                }
                else {
                    List<VideoEntry> videos = new ArrayList<>();
                    AppDatabase.executor.execute(() -> {
                        for (ApiTemDeVerFromWebService.ApiTemDeVerVideo video: response.body().getArticles()
                        ) {
                            videos.add(toTemDeVerItem(video));
                        }

                        if (clear) {
                            contentDao.replaceVideos(videos);
                        }
                        else {
                            VideoEntry[] tmpVideos = new VideoEntry[videos.size()];
                            contentDao.insertVideos(videos.toArray(tmpVideos));
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ApiTemDeVerFromWebService> call, Throwable t) {
                Timber.e(t);
            }
        });
    }

    /**
     * Unlike the other getters, it returns the mutable type, so callers can also write positions
     * directly.
     */
    public MutableLiveData<Pair<Integer, Integer>> getPositionLive() {
        return positionData;
    }

    public DbRadio getCurrentRadioItem() {
        return currentRadio;
    }
}
