/*
 * Wraps a replaceable stream player for one radio station and keeps the listeners that every new
 * player must be given. Playback requests (play, playFrom, changeSource) release and dispose any
 * current player, build a new one, copy the stored listeners into it and then start loading;
 * pause, resume, seekTo and release just forward to the current player if there is one.
 * changeSource also starts a background task that fetches the station's now-playing XML and hands
 * it to the buffer listener's onMetadataReceived on the main thread. stationId, set by the
 * constructor or by changeSource, chooses which built-in now-playing feed is fetched when no feed
 * address is given.
 */
package app.radio.player;

import android.content.Context;
import android.os.AsyncTask;

import app.radio.stream.StreamPlayer;
import app.radio.stream.listener.BufferListener;
import app.radio.stream.listener.ErrorListener;
import app.radio.stream.listener.EventListener;
import app.radio.stream.listener.InfoListener;
import app.radio.stream.listener.StatusListener;
import app.radio.stream.listener.TrackListener;
import app.radio.stream.source.ChannelSource;
import app.radio.stream.source.FeedSource;
import app.radio.stream.source.StreamSource;
import app.radio.stream.util.TextUtil;

public class StationPlayer {

    /**
     * The current player. It is null until the first playback request, replaced on each one and
     * cleared by finalize, so every forwarding method checks it for null first.
     */
    public StreamPlayer player;
    /**
     * Last channel or feed source that changeSource accepted with a positive id; changeSource
     * compares new sources with it to avoid restarting one that is already playing.
     */
    public StreamSource source;
    /**
     * Most recent now-playing fetch. changeSource cancels it before starting a new one, so only
     * the latest result can reach the buffer listener.
     */
    public UrlResolveTask urlTask;

    /**
     * Listeners are stored here so each newly built player can receive them. errorListener has no
     * setter, so it is only set by assigning the field directly.
     */
    public TrackListener trackListener;
    public StatusListener statusListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
    public BufferListener bufferListener;
    public EventListener eventListener;

    public final Context context;
    /**
     * Picks the built-in feed in fetchNowPlaying when no address is passed; changeSource
     * overwrites it with a source's id when that id is positive.
     */
    public int stationId;

    public StationPlayer(Context context, int stationId){
        this.context = context;
        this.stationId = stationId;
    }

    /**
     * Static bridge used by UrlResolveTask to fetch the now-playing XML on its background thread.
     */
    public static String fetchNowPlaying(StationPlayer player, String url){
        return player.fetchNowPlaying(url);
    }

    /**
     * Reads the field at call time, so the task delivers to whatever listener is set when its
     * result arrives, not when it started.
     */
    public static BufferListener getBufferListener(StationPlayer player){
        return player.bufferListener;
    }

    /**
     * A non-empty address is fetched directly; otherwise stationId selects from a fixed table.
     * Example: a null address with stationId 33 fetches the case 33 feed, while stationId 12
     * matches no case, so nothing is fetched and the empty string is returned. TextUtil.fetch does
     * network I/O, which is why UrlResolveTask calls this on its background thread.
     */
    public final String fetchNowPlaying(String feedUrl){
        String xml = "";

        // A null or empty address falls through to the station table.
        if(feedUrl != null && !feedUrl.equalsIgnoreCase("")){
            xml = TextUtil.fetch(feedUrl);
        } else {
            // No address given: use the now-playing feed of the current station
            switch (stationId) {
                case 11:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying.xml");
                    break;
                case 15:
                    xml = TextUtil.fetch("https://cidade.iol.pt/nowplaying.xml");
                    break;
                case 30:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying.xml");
                    break;
                case 31:
                    xml = TextUtil.fetch("https://vodafone.fm/nowplaying.xml");
                    break;
                case 32:
                    xml = TextUtil.fetch("https://smoothfm.iol.pt/nowplaying.xml");
                    break;
                case 33:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_60.xml");
                    break;
                case 34:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_70.xml");
                    break;
                case 35:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_80.xml");
                    break;
                case 36:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_90.xml");
                    break;
                case 37:
                    xml = TextUtil.fetch("https://smoothfm.iol.pt/nowplaying_smooth_blues.xml");
                    break;
                case 38:
                    xml = TextUtil.fetch("https://smoothfm.iol.pt/nowplaying_smooth_bossa.xml");
                    break;
                case 39:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_indie.xml");
                    break;
                case 40:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_dance.xml");
                    break;
                case 41:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_pop.xml");
                    break;
                case 42:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_nacional.xml");
                    break;
                case 43:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_rock.xml");
                    break;
                case 44:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_soul.xml");
                    break;
                case 47:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_ballads.xml");
                    break;
                case 53:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying_rc_dance.xml");
                    break;
                case 54:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying_rc_latina.xml");
                    break;
                case 55:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying_rc_rock.xml");
                    break;
                case 56:
                    xml = TextUtil.fetch("https://smoothfm.iol.pt/nowplaying_smooth_soul.xml");
                    break;
                case 57:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying_rc_hit.xml");
                    break;
                case 58:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying_rc_funk.xml");
                    break;
                case 59:
                    xml = TextUtil.fetch("https://cidade.iol.pt/nowplaying_cidade_hiphop.xml");
                    break;
                case 63:
                    xml = TextUtil.fetch("http://smoothfm.iol.pt/nowplaying_smooth_vocal_jazz.xml");
                    break;
                case 64:
                    xml = TextUtil.fetch("http://radiocomercial.iol.pt/nowplaying_rc_portuguesa.xml");
                    break;
                case 65:
                    xml = TextUtil.fetch("http://radiocomercial.iol.pt/nowplaying_rc_soft.xml");
                    break;
                case 67:
                    xml = TextUtil.fetch("http://smoothfm.iol.pt/nowplaying_smooth_jazz.xml");
                    break;
                case 68:
                    xml = TextUtil.fetch("http://radiocomercial.iol.pt/nowplaying_rc_best_2000.xml");
                    break;
                case 69:
                    xml = TextUtil.fetch("http://radiocomercial.iol.pt/nowplaying_rc_best_90.xml");
                    break;
                case 70:
                    xml = TextUtil.fetch("http://radiocomercial.iol.pt/nowplaying_rc_natal.xml");
                    break;
                case 71:
                    xml = TextUtil.fetch("http://smoothfm.iol.pt/nowplaying_smooth_classical_jazz.xml");
                    break;
                case 72:
                    xml = TextUtil.fetch("http://smoothfm.iol.pt/nowplaying_smooth_cool.xml");
                    break;
                case 73:
                    xml = TextUtil.fetch("http://radiocomercial.iol.pt/nowplaying_rc_brasil.xml");
                    break;
                case 75:
                    xml = TextUtil.fetch("https://m80.iol.pt/nowplaying_m80_disco.xml");
                    break;
                case 76:
                    xml = TextUtil.fetch("https://radiocomercial.iol.pt/nowplaying_rc_kids.xml");
                    break;
                case 78:
                    xml = TextUtil.fetch("https://cidade.iol.pt/nowplaying_cidade_latino.xml");
                    break;
            }
        }

        // Repair double-encoded ordinal indicators
        if(xml != null){
            xml = xml.replace("\u00c2\u00aa", "\u00aa").replace("\u00c2\u00ba", "\u00ba");
        }

        return xml;
    }

    /**
     * Reports NoPlayer when no player exists, before the first playback request or after finalize.
     */
    public PlayerState getState(){
        if(player != null){
            return player.getState();
        }

        return PlayerState.NoPlayer;
    }

    /**
     * Does nothing when no player exists.
     */
    public void pause(){
        if(player != null){
            player.pauseStream();
        }
    }

    /**
     * Any old player is released with false and then disposed before it is replaced, so two
     * players never stay loaded at once. This copies the listeners inline, the same way
     * applyListeners does. It does not cancel urlTask.
     */
    public void play(String url){
        if(player != null){
            release(false);
            player.finalize();
        }

        player = new ExoRadioPlayer(context);

        if(errorListener != null){
            player.setErrorListener(errorListener);
        }

        if(trackListener != null){
            player.setTrackListener(trackListener);
        }

        if(statusListener != null){
            player.setStatusListener(statusListener);
        }

        if(bufferListener != null){
            player.setBufferListener(bufferListener);
        }

        if(infoListener != null){
            player.setInfoListener(infoListener);
        }

        if(eventListener != null){
            player.setEventListener(eventListener);
        }

        // Loading starts only after every stored listener has been attached to the new player.
        player.load(url);
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if(player != null){
            player.finalize();
        }

        if(urlTask != null){
            // cancel(true) may interrupt a fetch in progress, unlike the cancel(false) in
            // changeSource.
            urlTask.cancel(true);
        }

        player = null;
    }

    /**
     * Same as play, except the new player seeks a file to the given position, in ms, once it
     * first plays; -1 means none.
     */
    public void playFrom(String url, int position){
        if(player != null){
            release(false);
            player.finalize();
        }

        // The start position goes to the player's constructor; everything else follows play.
        player = new ExoRadioPlayer(context, position);

        if(errorListener != null){
            player.setErrorListener(errorListener);
        }

        if(trackListener != null){
            player.setTrackListener(trackListener);
        }

        if(statusListener != null){
            player.setStatusListener(statusListener);
        }

        if(bufferListener != null){
            player.setBufferListener(bufferListener);
        }

        if(infoListener != null){
            player.setInfoListener(infoListener);
        }

        if(eventListener != null){
            player.setEventListener(eventListener);
        }

        player.load(url);
    }

    /**
     * Only ChannelSource and FeedSource are handled. Any other type, or null, fails both
     * instanceof checks and leaves everything unchanged. The two branches differ only in the
     * player class they build.
     */
    public void changeSource(StreamSource source){
        if(source instanceof ChannelSource) {
            ChannelSource channelSource = (ChannelSource)source;
            // Returns early only when the same source is already in PlayerPlayingStream; in any
            // other state, such as paused or buffering, the same source is restarted.
            if(this.source != null && this.source.equals(channelSource)
                    && player != null && player.getState() == PlayerState.PlayerPlayingStream){
                return;
            }

            // With a non-positive id, source and stationId keep their old values. Example:
            // stationId 31 and a new channel with id 0 and an empty URL make the fetch fall back
            // to station 31's feed.
            if(channelSource.getId() > 0){
                this.source = source;
                stationId = channelSource.getId();
            }

            if(urlTask != null){
                // cancel(false) lets a running fetch finish, but AsyncTask then calls onCancelled
                // instead of onPostExecute, so stale XML is not delivered.
                urlTask.cancel(false);
            }

            urlTask = new UrlResolveTask();
            // A null or empty URL makes fetchNowPlaying use stationId, which is why stationId is
            // updated before this call.
            urlTask.execute(channelSource.getUrl());

            // The old player is released and disposed before the new one is built.
            if(player != null){
                release(false);
                player.finalize();
            }

            player = new ExoRadioPlayer(context);
            // applyListeners dereferences player, so it must come after construction and before
            // playItem starts playback.
            applyListeners();
            player.playItem(channelSource);
        } else if(source instanceof FeedSource){
            FeedSource feedSource = (FeedSource)source;
            if(this.source != null && this.source.equals(feedSource)
                    && player != null && player.getState() == PlayerState.PlayerPlayingStream){
                return;
            }

            if(feedSource.getId() > 0){
                this.source = source;
                stationId = feedSource.getId();
            }

            if(urlTask != null){
                urlTask.cancel(false);
            }

            urlTask = new UrlResolveTask();
            urlTask.execute(feedSource.getUrl());

            if(player != null){
                release(false);
                player.finalize();
            }

            // Feed sources get a FeedStreamPlayer; the rest matches the channel branch.
            player = new FeedStreamPlayer(context);
            applyListeners();
            player.playItem(feedSource);
        }
    }

    /**
     * The position is passed through unchanged; nothing happens without a player.
     */
    public void seekTo(int position){
        if(player != null){
            player.seekTo(position);
        }
    }

    /**
     * Each setter stores the listener for future players and also pushes it to the current one. A
     * null is passed to the current player, but applyListeners will skip it for later players.
     */
    public void setTrackListener(TrackListener trackListener) {
        this.trackListener = trackListener;

        if(player != null){
            player.setTrackListener(this.trackListener);
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;

        if(player != null){
            player.setStatusListener(this.statusListener);
        }
    }

    public void setBufferListener(BufferListener bufferListener) {
        this.bufferListener = bufferListener;

        if(player != null){
            player.setBufferListener(this.bufferListener);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;

        if(player != null){
            player.setEventListener(this.eventListener);
        }
    }

    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;

        if(player != null){
            player.setInfoListener(this.infoListener);
        }
    }

    /**
     * Precondition: player must be non-null. Null listeners are skipped, so a new player keeps its
     * own defaults for them.
     */
    public final void applyListeners(){
        if(errorListener != null){
            player.setErrorListener(errorListener);
        }

        if(trackListener != null){
            player.setTrackListener(trackListener);
        }

        if(statusListener != null){
            player.setStatusListener(statusListener);
        }

        if(bufferListener != null){
            player.setBufferListener(bufferListener);
        }

        if(infoListener != null){
            player.setInfoListener(infoListener);
        }

        if(eventListener != null){
            player.setEventListener(eventListener);
        }
    }

    /**
     * The options are forwarded as given; internal callers pass false right before disposing the
     * player.
     */
    public void release(boolean... options){
        if(player != null){
            player.release(options);
        }
    }

    /**
     * Does nothing without a player.
     */
    public void resume(){
        if(player != null){
            player.resume();
        }
    }

    /**
     * Fetches the now-playing XML in the background and hands the result to the buffer listener on
     * the main thread.
     */
    public class UrlResolveTask extends AsyncTask<String, Void, String>{

        @Override
        public String doInBackground(String... strings) {
            // Expects exactly one argument, the source URL; a null or empty one selects the
            // station table in fetchNowPlaying.
            return fetchNowPlaying(StationPlayer.this, strings[0]);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result is dropped if it is null, no buffer listener is set, or the task was
            // cancelled; the listener is read again at delivery time.
            if(result != null && getBufferListener(StationPlayer.this) != null && !isCancelled()){
                getBufferListener(StationPlayer.this).onMetadataReceived(result);
            }
        }
    }
}
