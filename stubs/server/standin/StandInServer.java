/*
 * Serves the app's HTTP and HTTPS requests from fixed tables and the clock. start() builds one
 * server per JVM and gives both listeners a dispatcher that passes each request's path to handle,
 * turning any exception into a 500 whose body is the exception's text. handle drops the query,
 * folds repeated slashes, and tries its routes in a fixed order where the first match wins; a name
 * matching no route or image file gets an empty 404. The tables are read once, when the object is
 * built, and an unreadable one fails construction. The now-playing feed and the played log both
 * pick songs through songAt, so a given moment names the same song in each, and the live playlist
 * is derived from the current time alone. Recorded votes are the only state that requests change.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's servers (web services, images, load balancers, HLS streams, clips,
 * podcast audio and now-playing feeds), which cannot be reached here. It answers on 127.0.0.1
 * ports 80 and 443 through okhttp's MockWebServer; the JVM setting jdk.net.hosts.file points the
 * app's fixed hosts at it, and the certificate made by the build (target/standin.p12) covers every
 * https host.
 *
 * It works from the small data set in stubs/data: the station list and the names the app asks for
 * each station by, songs, shows, video articles, podcasts and their episodes, images and short
 * audio. Songs rotate on each station every SLOT_MINUTES, which gives both the song playing now and
 * each day's log of played songs.
 */
public final class StandInServer {
    public static final int SLOT_MINUTES = 20;
    public static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/data"));

    private static StandInServer running;

    /** The votes received, as "songId:voteType". */
    public final List<String> votes = Collections.synchronizedList(new ArrayList<>());
    public String contentVersion;

    private final List<String[]> songs = table("songs.tsv");
    private final List<String[]> shows = table("shows.tsv");
    private final List<String[]> articles = table("articles.tsv");
    private final List<String[]> podcasts = table("podcasts.tsv");
    private final List<String[]> episodes = table("episodes.tsv");
    /** Station position by its stream's folder, its now-playing file and its log files' prefixes. */
    private final Map<String, Integer> stations = new HashMap<>();

    private StandInServer() throws IOException {
        contentVersion = table("content.tsv").get(0)[1];
        for (String[] station : table("stations.tsv")) {
            for (int i = 1; i < station.length; i++) stations.put(station[i], Integer.parseInt(station[0]));
        }
    }

    /** Starts the stand-in once for this JVM and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            MockWebServer http = new MockWebServer();
            MockWebServer https = new MockWebServer();
            https.useHttps(tlsContext().getSocketFactory(), false);
            https.setProtocolNegotiationEnabled(false);
            for (MockWebServer s : new MockWebServer[]{http, https}) {
                s.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        try {
                            return server.handle(request.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                });
            }
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            http.start(loopback, 80);
            https.start(loopback, 443);
            running = server;
        }
        return running;
    }

    /**
     * The JDK's own TLS with the build's certificate. Robolectric puts Conscrypt first among the
     * providers, and the JDK's server engine cannot start on its EC groups, so Conscrypt steps
     * aside while the first engine is made.
     */
    private static SSLContext tlsContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/standin.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            context.init(keys.getKeyManagers(), null, null);
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
        }
        return context;
    }

    /** The answer to a request's target: its path, then the query after a '?'. */
    private MockResponse handle(String target) throws Exception {
        // A doubled '/' reads as one, as web servers do.
        String path = target.replaceAll("\\?.*", "").replaceAll("/{2,}", "/");
        Map<String, String> query = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher day = Pattern.compile("^(.*?)(\\d{4}-\\d{2}-\\d{2})\\.xml$").matcher(name);

        if (path.equals("/app/AppContentVersion.xml")) {
            return xml("<AppContentVersion>" + contentVersion + "</AppContentVersion>");
        } else if (path.equals("/app/AppRadiosList.xml")) {
            return xml(read("radios.xml"));
        } else if (path.startsWith("/now_playing_logs/") && day.matches()) {
            String log = stations.containsKey(day.group(1)) ? playedLog(stations.get(day.group(1)), day.group(2)) : null;
            return log == null ? send(404, "text/plain", new byte[0]) : xml(log);
        } else if (name.startsWith("nowplaying") && name.endsWith(".xml") && stations.containsKey(name)) {
            return xml(nowPlaying(stations.get(name), new Date()));
        } else if (path.endsWith("/GetSongLyric")) {
            return xml(lyric(Integer.parseInt(query.get("song_id"))));
        } else if (path.endsWith("/SearchArticles2")) {
            return xml(articlePage(Integer.parseInt(query.get("start_line")), Integer.parseInt(query.get("end_line"))));
        } else if (path.endsWith("/GetArticlesInfoWithItemsFromSite")) {
            return xml(article(Integer.parseInt(query.get("article_id"))));
        } else if (path.endsWith("/GetRubricasCategorias")) {
            return xml(catalogue());
        } else if (path.endsWith("/GetRubricas")) {
            return xml(episodePage(query.get("type_id"), Integer.parseInt(query.get("start_line")), Integer.parseInt(query.get("end_line"))));
        } else if (path.endsWith("/InsertVoteSong")) {
            votes.add(query.get("in_fk_song_id") + ":" + query.get("in_vote_type"));
            return xml("<string>" + votes.size() + "</string>");
        } else if (path.equals("/loadbalancer")) {
            return send(200, "text/plain", "redirect=radio.example".getBytes(StandardCharsets.UTF_8));
        } else if (name.equals("playlist.m3u8") && stations.containsKey(path.split("/")[1])) {
            return send(200, "application/vnd.apple.mpegurl", livePlaylist().getBytes(StandardCharsets.UTF_8));
        } else if (name.matches("live-\\d+\\.ts")) {
            long sequence = Long.parseLong(name.replaceAll("\\D", ""));
            return file("video/mp2t", DATA.resolve("media/live" + sequence % 3 + ".ts"));
        } else if (name.endsWith(".flv") && Files.isRegularFile(DATA.resolve("media").resolve(name))) {
            // Sent at a live stream's pace, a chunk every 50 ms.
            return file("video/x-flv", DATA.resolve("media").resolve(name)).throttleBody(1024, 50, TimeUnit.MILLISECONDS);
        } else if (path.contains("/clips/") && known(songs, 7, name, ".mp4")) {
            return file("audio/mp4", DATA.resolve("media/clip.mp4"));
        } else if (path.endsWith(".m4a") && known(episodes, 6, name, ".m4a")) {
            return file("audio/mp4", DATA.resolve("media/episode.m4a"));
        } else if (Files.isRegularFile(DATA.resolve("img").resolve(name.toLowerCase()))) {
            return file("image/png", DATA.resolve("img").resolve(name.toLowerCase()));
        } else {
            return send(404, "text/plain", new byte[0]);
        }
    }

    // ---- now playing and the played log ----

    /** The song playing on a station at a time: songs rotate every SLOT_MINUTES. */
    private String[] songAt(int station, long time) {
        long slot = (time + Calendar.getInstance().getTimeZone().getOffset(time)) / (SLOT_MINUTES * 60_000L);
        return songs.get((int) ((slot + station * 2L) % songs.size()));
    }

    private String[] showAt(int hour) {
        for (String[] show : shows) {
            if (hour >= Integer.parseInt(show[0]) && hour < Integer.parseInt(show[1])) return show;
        }
        return shows.get(0);
    }

    private String nowPlaying(int station, Date now) {
        String[] song = songAt(station, now.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        String[] show = showAt(calendar.get(Calendar.HOUR_OF_DAY));
        return "<RadioInfo><Table>"
                + el("DB_SONG_ID", song[0]) + el("DB_SONG_NAME", song[1]) + el("DB_LEAD_ARTIST_NAME", song[2])
                + el("DB_LEAD_ARTIST_ID", song[8]) + el("DB_ALBUM_ID", song[3]) + el("DB_ALBUM_NAME", song[4])
                + el("DB_ALBUM_IMAGE", song[5]) + el("DB_SONG_LYRIC", song[6].isEmpty() ? "0" : song[0])
                + el("DB_SONG_FILENAME", song[7]) + el("DB_DALET_ITEM_CODE", "Z" + song[0])
                + el("DB_DALET_TITLE_NAME", song[1].toUpperCase()) + el("DB_DALET_ARTIST_NAME", song[2].toUpperCase())
                + el("DB_DALET_ALBUM_NAME", song[4].toUpperCase())
                + "</Table><AnimadorInfo>" + el("NAME", show[2]) + el("SHOW_NAME", show[3])
                + el("SHOW_HOURS", String.format("%02d:00 - %02d:00", Integer.parseInt(show[0]), Integer.parseInt(show[1])))
                + "</AnimadorInfo></RadioInfo>";
    }

    /** The songs a station played on a day, up to now; null outside the last seven days. */
    private String playedLog(int station, String day) throws Exception {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = dayFormat.parse(day).getTime();
        long now = System.currentTimeMillis();
        if (start > now || start < dayFormat.parse(dayFormat.format(new Date(now))).getTime() - 6 * 86_400_000L) {
            return null;
        }
        StringBuilder log = new StringBuilder("<NOW_PLAYING_LOG>");
        for (long time = start; time < start + 86_400_000L && time <= now; time += SLOT_MINUTES * 60_000L) {
            String[] song = songAt(station, time);
            log.append("<NOW_PLAYING_RECORD>").append(el("DATE", timeFormat.format(new Date(time))))
                    .append("<ZENON>").append(el("ITEM_CODE", "Z" + song[0])).append(el("SONG_NAME", song[1].toUpperCase()))
                    .append(el("ARTIST_NAME", song[2].toUpperCase())).append("</ZENON><MCR>")
                    .append(el("SONG_ID", song[0])).append(el("SONG_LYRIC", song[6].isEmpty() ? "0" : song[0]))
                    .append(el("SONG_NAME", song[1])).append(el("SONG_FILE", song[7]))
                    .append("<ALBUM>").append(el("ID", song[3])).append(el("NAME", song[4])).append(el("IMAGE", song[5]))
                    .append("</ALBUM><LEAD_ARTIST>").append(el("ID", song[8])).append(el("NAME", song[2]))
                    .append("</LEAD_ARTIST></MCR></NOW_PLAYING_RECORD>");
        }
        return log.append("</NOW_PLAYING_LOG>").toString();
    }

    private String lyric(int songId) {
        for (String[] song : songs) {
            if (Integer.parseInt(song[0]) == songId) {
                return "<Songs><Lyric>" + el("SONG_ID", song[0]) + el("LYRIC_ID", song[6].isEmpty() ? "0" : song[0])
                        + (song[6].isEmpty() ? "" : el("SONGLYRIC", song[6]))
                        + el("SONG_NAME", song[1]) + el("ARTIST_NAME", song[2]) + "</Lyric></Songs>";
            }
        }
        return "<Songs><Lyric>" + el("SONG_ID", String.valueOf(songId)) + el("LYRIC_ID", "0") + "</Lyric></Songs>";
    }

    // ---- videos and podcasts ----

    /** Rows start_line to end_line, counted from 1. */
    private static <T> List<T> page(List<T> rows, int startLine, int endLine) {
        return rows.subList(Math.min(rows.size(), Math.max(0, startLine - 1)), Math.min(rows.size(), Math.max(0, endLine)));
    }

    private String articlePage(int startLine, int endLine) {
        StringBuilder xml = new StringBuilder("<ARTICLES>");
        for (String[] a : page(articles, startLine, endLine)) {
            xml.append("<ARTICLE>").append(el("DATE_IN", a[1])).append(el("IMAGE_TOP_FILENAME", a[2]))
                    .append(el("ID", a[0])).append(el("SMALLTEXT", a[4])).append(el("TITLE", a[3])).append("</ARTICLE>");
        }
        return xml.append("</ARTICLES>").toString();
    }

    private String article(int id) {
        for (String[] a : articles) {
            if (Integer.parseInt(a[0]) == id) {
                StringBuilder items = new StringBuilder("<ITEMS>");
                for (String videoId : a[5].split(",")) items.append("<ITEM>").append(el("VIDEO_ID", videoId)).append("</ITEM>");
                return "<ARTICLE>" + el("ID", a[0]) + el("TITLE", a[3]) + el("TEXT", a[4]) + items + "</ITEMS></ARTICLE>";
            }
        }
        return "<ARTICLE>" + el("ID", String.valueOf(id)) + "</ARTICLE>";
    }

    /** Each podcast with its newest episode. */
    private String catalogue() {
        StringBuilder xml = new StringBuilder("<ListaRubricasCategorias>");
        for (String[] p : podcasts) {
            String[] newest = episodesOf(p[0]).get(0);
            xml.append("<Programas>").append(el("ID", p[0])).append(el("NAME", p[1])).append(el("MESSAGE", p[3]))
                    .append(el("TEXT", p[4])).append(el("IMAGE_FILENAME", p[2])).append(el("LAST_UPDATED_CHILD", newest[2]))
                    .append(rubrica(newest)).append("</Programas>");
        }
        return xml.append("</ListaRubricasCategorias>").toString();
    }

    private List<String[]> episodesOf(String podcastId) {
        List<String[]> ofPodcast = new ArrayList<>();
        for (String[] e : episodes) if (e[1].equals(podcastId)) ofPodcast.add(e);
        return ofPodcast;
    }

    private static String rubrica(String[] e) {
        return "<rubrica>" + el("ID", e[0]) + el("TITULO", e[3]) + el("ORIGINAL_DATA", e[2]) + el("IMAGE_FILENAME", e[5])
                + el("SOUND_FILE", e[6]) + el("SINOPSE", e[4]) + el("DURATION_AUX", e[7]) + "</rubrica>";
    }

    private String episodePage(String podcastId, int startLine, int endLine) {
        StringBuilder xml = new StringBuilder("<ListaRubricas>");
        for (String[] e : page(episodesOf(podcastId), startLine, endLine)) xml.append(rubrica(e));
        return xml.append("</ListaRubricas>").toString();
    }

    // ---- plumbing ----

    private static String livePlaylist() {
        long sequence = System.currentTimeMillis() / 2000;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:")
                .append(sequence - 2).append('\n');
        for (long s = sequence - 2; s <= sequence; s++) {
            // The three stored segments repeat; each new round starts a new timeline.
            if (s % 3 == 0) m3u8.append("#EXT-X-DISCONTINUITY\n");
            m3u8.append("#EXTINF:2.0,\nlive-").append(s).append(".ts\n");
        }
        return m3u8.toString();
    }

    private static boolean known(List<String[]> rows, int column, String name, String extension) {
        for (String[] row : rows) {
            if (row[column].toLowerCase().replace(".wma", extension).equals(name.toLowerCase())) return true;
        }
        return false;
    }

    private static String el(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
    }

    private static List<String[]> table(String file) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static MockResponse xml(String body) {
        return send(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse file(String type, Path file) throws IOException {
        return send(200, type, Files.readAllBytes(file));
    }

    private static MockResponse send(int code, String type, byte[] body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(new Buffer().write(body));
    }
}
