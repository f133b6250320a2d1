/*
 * Stores and reads radios, podcasts, podcast episodes, per-episode playback info, videos and liked
 * songs in a Room database, as the concrete MediaDao. The constructor builds one statement adapter
 * per table and operation, and the write methods reuse those adapters inside a transaction so that
 * a batch commits or rolls back as a whole. Single-row and count reads run at once and release
 * their query. List reads return LiveData whose Callable reruns the query each time the
 * invalidation tracker reports a change to one of the listed tables. Podcast-and-episode reads
 * load in stages: the parent rows first, then child rows by key through the __fetchRelationship
 * helpers, which fill LongSparseArray maps keyed by the parent id before the result objects are
 * assembled.
 */
package app.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanrero.smoothfm.database.DbRadio;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every adapter and shared statement is built against the database passed to the constructor, so
 * an instance can only read and write that one database.
 */
@SuppressWarnings("unchecked")
public final class MediaDaoImpl extends MediaDao {
  /**
   * Every query, transaction, shared statement and invalidation tracker call goes through this
   * database.
   */
  public final RoomDatabase __db;

  /**
   * Writes radios with INSERT OR REPLACE, so inserting a radio whose radioId is already stored
   * overwrites that row instead of failing.
   */
  public final EntityInsertionAdapter<DbRadio> __insertionAdapterOfDbRadio;

  /**
   * Writes podcasts with INSERT OR IGNORE, so a podcastId that is already stored is skipped
   * silently and its stored columns stay as they were.
   */
  public final EntityInsertionAdapter<Podcast> __insertionAdapterOfPodcast;

  /**
   * Writes episodes with INSERT OR REPLACE keyed on episodeId, so re-inserting an episode
   * overwrites its stored fields.
   */
  public final EntityInsertionAdapter<PodcastEpisode> __insertionAdapterOfPodcastEpisode;

  /**
   * Writes playback info with INSERT OR IGNORE, so re-inserting a known fkPodcastEpisodeId keeps
   * the stored currentPosition and duration; changes go through the update adapter.
   */
  public final EntityInsertionAdapter<PodcastEpisodeExtraInfo> __insertionAdapterOfPodcastEpisodeExtraInfo;

  /**
   * Writes videos into table DbTemDeVer with INSERT OR REPLACE, so a stored id is overwritten.
   */
  public final EntityInsertionAdapter<VideoEntry> __insertionAdapterOfVideoEntry;

  /**
   * Writes songs with INSERT OR REPLACE, so setting the like flag again for a songId overwrites
   * the previous value.
   */
  public final EntityInsertionAdapter<Song> __insertionAdapterOfSong;

  /**
   * Updates a podcast row matched by podcastId with UPDATE OR ABORT; a podcast with no stored row
   * changes nothing.
   */
  public final EntityDeletionOrUpdateAdapter<Podcast> __updateAdapterOfPodcast;

  /**
   * Updates an episode row matched by episodeId; episodes without a stored row are left out.
   */
  public final EntityDeletionOrUpdateAdapter<PodcastEpisode> __updateAdapterOfPodcastEpisode;

  /**
   * Updates the playback info row whose fkPodcastEpisodeId matches; no row is created when none
   * exists.
   */
  public final EntityDeletionOrUpdateAdapter<PodcastEpisodeExtraInfo> __updateAdapterOfPodcastEpisodeExtraInfo;

  /**
   * Reusable DELETE statement that clears DbRadio; callers acquire it, run it and release it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllRadios;

  /**
   * Reusable DELETE statement that clears the video table DbTemDeVer.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllVideos;

  /**
   * Each adapter pairs a SQL string with a bind method whose placeholder numbers follow the column
   * order in that string, so a column added to one must be added to the other at the same
   * position.
   */
  public MediaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbRadio = new EntityInsertionAdapter<DbRadio>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders in the column order below; bind fills them 1 to 9.
        return "INSERT OR REPLACE INTO `DbRadio` (`radioId`,`position`,`radioName`,`radioImage`,`streamUrl`,`innerName`,`nowPlayingFile`,`nowPlayingLogFile`,`radioDescription`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbRadio value) {
        // Placeholders are numbered from 1, matching radioId as the first column of the INSERT.
        stmt.bindLong(1, value.getRadioId());
        stmt.bindLong(2, value.getPosition());
        // Android's bindString takes no null, so every nullable string is checked and bound with
        // bindNull instead.
        if (value.getRadioName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRadioName());
        }
        if (value.getRadioImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRadioImage());
        }
        if (value.getStreamUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStreamUrl());
        }
        if (value.getInnerName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInnerName());
        }
        if (value.getNowPlayingFile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNowPlayingFile());
        }
        if (value.getNowPlayingLogFile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNowPlayingLogFile());
        }
        if (value.getRadioDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRadioDescription());
        }
      }
    };
    // Podcast inserts fill seven columns, with mostRecentEpisode stored as a long.
    this.__insertionAdapterOfPodcast = new EntityInsertionAdapter<Podcast>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DbPodcast` (`podcastId`,`imageUrl`,`message`,`mostRecentEpisode`,`podcastName`,`position`,`text`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Podcast value) {
        stmt.bindLong(1, value.getPodcastId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        final Long _tmp;
        // The Date becomes a Long through Converters; a null result is stored as SQL NULL so reads
        // can tell a missing date from a real one.
        _tmp = Converters.toTimestamp(value.getMostRecentEpisode());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getPodcastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPodcastName());
        }
        // position is bound directly as a number with no null branch.
        stmt.bindLong(6, value.getPosition());
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
      }
    };
    // Episode columns keep their stored names (data, sinopse, texto, titulo) while the getters use
    // getDate, getSynopsis, getText and getTitle.
    this.__insertionAdapterOfPodcastEpisode = new EntityInsertionAdapter<PodcastEpisode>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbPodcastEpisode` (`episodeId`,`fkPodcastId`,`audioFilename`,`data`,`imageUrl`,`sinopse`,`texto`,`titulo`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEpisode value) {
        stmt.bindLong(1, value.getEpisodeId());
        stmt.bindLong(2, value.getFkPodcastId());
        if (value.getAudioFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioFilename());
        }
        final Long _tmp;
        // The episode date goes through the same Converters path as the podcast date, stored as a
        // long in column data.
        _tmp = Converters.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getSynopsis() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSynopsis());
        }
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfPodcastEpisodeExtraInfo = new EntityInsertionAdapter<PodcastEpisodeExtraInfo>(__db) {
      @Override
      public String createQuery() {
        // Only three numeric columns, all bound with bindLong and no null branches.
        return "INSERT OR IGNORE INTO `DbPodcastEpisodeExtraInfo` (`fkPodcastEpisodeId`,`currentPosition`,`duration`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEpisodeExtraInfo value) {
        // fkPodcastEpisodeId is the key that the reads and the relation helper use to match an
        // episode to its playback info.
        stmt.bindLong(1, value.getFkPodcastEpisodeId());
        stmt.bindLong(2, value.getCurrentPosition());
        stmt.bindLong(3, value.getDuration());
      }
    };
    this.__insertionAdapterOfVideoEntry = new EntityInsertionAdapter<VideoEntry>(__db) {
      @Override
      public String createQuery() {
        // Column order here puts the date first and the id third, so the bind indexes below do not
        // follow the getter order of the other tables.
        return "INSERT OR REPLACE INTO `DbTemDeVer` (`data`,`imageUrl`,`id`,`smallText`,`title`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoEntry value) {
        final Long _tmp;
        _tmp = Converters.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        // The video id is bound at placeholder 3 because id is the third column listed in the
        // INSERT.
        stmt.bindLong(3, value.getId());
        if (value.getSmallText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmallText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    // Songs store only an id and a like flag.
    this.__insertionAdapterOfSong = new EntityInsertionAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbSong` (`songId`,`isLike`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        stmt.bindLong(1, value.getSongId());
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; getSong reads any
        // non-zero value back as true.
        _tmp = value.isLike() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    new EntityDeletionOrUpdateAdapter<Podcast>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbPodcast` WHERE `podcastId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Podcast value) {
        stmt.bindLong(1, value.getPodcastId());
      }
    };
    this.__updateAdapterOfPodcast = new EntityDeletionOrUpdateAdapter<Podcast>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, the key included, and placeholder 8 is the WHERE key, so the UPDATE
        // binds eight values for seven columns.
        return "UPDATE OR ABORT `DbPodcast` SET `podcastId` = ?,`imageUrl` = ?,`message` = ?,`mostRecentEpisode` = ?,`podcastName` = ?,`position` = ?,`text` = ? WHERE `podcastId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Podcast value) {
        stmt.bindLong(1, value.getPodcastId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUrl());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        final Long _tmp;
        _tmp = Converters.toTimestamp(value.getMostRecentEpisode());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getPodcastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPodcastName());
        }
        // position is bound as a number with no null branch, the same as in the insert adapter.
        stmt.bindLong(6, value.getPosition());
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        // The same podcastId fills both SET podcastId and WHERE podcastId, so the update never
        // changes a row's key.
        stmt.bindLong(8, value.getPodcastId());
      }
    };
    this.__updateAdapterOfPodcastEpisode = new EntityDeletionOrUpdateAdapter<PodcastEpisode>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET columns plus episodeId again for the WHERE clause.
        return "UPDATE OR ABORT `DbPodcastEpisode` SET `episodeId` = ?,`fkPodcastId` = ?,`audioFilename` = ?,`data` = ?,`imageUrl` = ?,`sinopse` = ?,`texto` = ?,`titulo` = ? WHERE `episodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEpisode value) {
        stmt.bindLong(1, value.getEpisodeId());
        stmt.bindLong(2, value.getFkPodcastId());
        if (value.getAudioFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioFilename());
        }
        final Long _tmp;
        _tmp = Converters.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getSynopsis() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSynopsis());
        }
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        // Placeholder 9 repeats episodeId to pick the row; it must match placeholder 1, or the
        // row's key would change.
        stmt.bindLong(9, value.getEpisodeId());
      }
    };
    this.__updateAdapterOfPodcastEpisodeExtraInfo = new EntityDeletionOrUpdateAdapter<PodcastEpisodeExtraInfo>(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: the key, the two numbers, and the key again for WHERE.
        return "UPDATE OR ABORT `DbPodcastEpisodeExtraInfo` SET `fkPodcastEpisodeId` = ?,`currentPosition` = ?,`duration` = ? WHERE `fkPodcastEpisodeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEpisodeExtraInfo value) {
        stmt.bindLong(1, value.getFkPodcastEpisodeId());
        stmt.bindLong(2, value.getCurrentPosition());
        stmt.bindLong(3, value.getDuration());
        // The key is bound a second time at position 4 so the WHERE clause matches the row being
        // written.
        stmt.bindLong(4, value.getFkPodcastEpisodeId());
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and hands the same statement to later callers
    // between acquire and release.
    this.__preparedStmtOfDeleteAllRadios = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbRadio";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbPodcast";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbPodcastEpisode";
        return _query;
      }
    };
    // Clears every stored video row in one statement.
    this.__preparedStmtOfDeleteAllVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbTemDeVer";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllRadios() {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally, so the
    // shared statement returns to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRadios.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking the transaction successful before endTransaction makes it commit; if
      // executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRadios.release(_stmt);
    }
  }

  /**
   * Runs the MediaDao version of replaceRadios inside one transaction, so everything it writes
   * commits together or, if it throws, is rolled back by endTransaction.
   */
  @Override
  public void replaceRadios(final DbRadio... dbRadios) {
    __db.beginTransaction();
    try {
      super.replaceRadios(dbRadios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs MediaDao's replaceVideos inside one transaction; an exception from it skips
   * setTransactionSuccessful and all its writes are rolled back.
   */
  @Override
  public void replaceVideos(final List<VideoEntry> videos) {
    __db.beginTransaction();
    try {
      super.replaceVideos(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every video row inside a transaction and releases the shared statement in finally, in
   * the same order as deleteAllRadios.
   */
  @Override
  public void deleteAllVideos() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVideos.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVideos.release(_stmt);
    }
  }

  /**
   * Returns LiveData of all radios sorted by position, which reruns the query whenever DbRadio
   * changes.
   */
  @Override
  public LiveData<List<DbRadio>> getAllRadios() {
    final String _sql = "SELECT * FROM DbRadio ORDER BY position";
    // The query takes no bind arguments; this one RoomSQLiteQuery is reused on every rerun of the
    // Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes make this LiveData reload; false
    // means the Callable runs outside a transaction, since it reads one table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DbRadio"}, false, new Callable<List<DbRadio>>() {
      @Override
      public List<DbRadio> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a column is missing, unlike the -1 result that the
          // relation helpers further down accept.
          final int _cursorIndexOfRadioId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioId");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfRadioName = CursorUtil.getColumnIndexOrThrow(_cursor, "radioName");
          final int _cursorIndexOfRadioImage = CursorUtil.getColumnIndexOrThrow(_cursor, "radioImage");
          final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
          final int _cursorIndexOfInnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "innerName");
          final int _cursorIndexOfNowPlayingFile = CursorUtil.getColumnIndexOrThrow(_cursor, "nowPlayingFile");
          final int _cursorIndexOfNowPlayingLogFile = CursorUtil.getColumnIndexOrThrow(_cursor, "nowPlayingLogFile");
          final int _cursorIndexOfRadioDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "radioDescription");
          // Pre-sizing the list to getCount avoids growth while adding one DbRadio per row.
          final List<DbRadio> _result = new ArrayList<DbRadio>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbRadio _item;
            final int _tmpRadioId;
            _tmpRadioId = _cursor.getInt(_cursorIndexOfRadioId);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpRadioName;
            // getString returns null for a NULL column, so nullable radio fields come back as null
            // with no extra check.
            _tmpRadioName = _cursor.getString(_cursorIndexOfRadioName);
            final String _tmpRadioImage;
            _tmpRadioImage = _cursor.getString(_cursorIndexOfRadioImage);
            final String _tmpStreamUrl;
            _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
            final String _tmpInnerName;
            _tmpInnerName = _cursor.getString(_cursorIndexOfInnerName);
            final String _tmpNowPlayingFile;
            _tmpNowPlayingFile = _cursor.getString(_cursorIndexOfNowPlayingFile);
            final String _tmpNowPlayingLogFile;
            _tmpNowPlayingLogFile = _cursor.getString(_cursorIndexOfNowPlayingLogFile);
            final String _tmpRadioDescription;
            _tmpRadioDescription = _cursor.getString(_cursorIndexOfRadioDescription);
            // Constructor arguments follow the same column order as the insert adapter.
            _item = new DbRadio(_tmpRadioId,_tmpPosition,_tmpRadioName,_tmpRadioImage,_tmpStreamUrl,_tmpInnerName,_tmpNowPlayingFile,_tmpNowPlayingLogFile,_tmpRadioDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for later reruns and is
          // released in finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query is released back to Room only when this Callable is finalized, because the
        // LiveData may rerun it many times before then.
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData holding one podcast with all its episodes and their playback info, or null
   * when no podcast has that id.
   */
  @Override
  public LiveData<PodcastAndEpisodes> getPodcastAndEpisodes(final int podcastId) {
    final String _sql = "SELECT * FROM DbPodcast WHERE podcastId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // podcastId fills the single placeholder at index 1; it is bound once because the LiveData
    // reruns this same statement.
    _statement.bindLong(_argIndex, podcastId);
    // All three tables are observed because the result holds rows from each, and true makes the
    // tracker expect a transactional query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DbPodcastEpisodeExtraInfo","DbPodcastEpisode","DbPodcast"}, true, new Callable<PodcastAndEpisodes>() {
      @Override
      public PodcastAndEpisodes call() {
        // The podcast row, its episodes and their playback info are read in one transaction so the
        // three queries see the same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMostRecentEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "mostRecentEpisode");
            final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            // Maps each podcastId to the episode list that __fetchRelationshipDbPodcastEpisode
            // fills in place.
            final LongSparseArray<ArrayList<PodcastEpisodeItem>> _collectionEpisodes = new LongSparseArray<ArrayList<PodcastEpisodeItem>>();
            // The first pass over the cursor only collects keys, each mapped to an empty list; for
            // podcastId 7 the map becomes {7: []}.
            while (_cursor.moveToNext()) {
              // A NULL key cannot match an episode's fkPodcastId, so rows without one get no list.
              if (!_cursor.isNull(_cursorIndexOfPodcastId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfPodcastId);
                ArrayList<PodcastEpisodeItem> _tmpEpisodesCollection = _collectionEpisodes.get(_tmpKey);
                if (_tmpEpisodesCollection == null) {
                  _tmpEpisodesCollection = new ArrayList<PodcastEpisodeItem>();
                  _collectionEpisodes.put(_tmpKey, _tmpEpisodesCollection);
                }
              }
            }
            // Rewinds to before the first row so the next cursor move lands on row 0 again.
            _cursor.moveToPosition(-1);
            // After this call, each list holds the episodes whose fkPodcastId equals its key, e.g.
            // {7: [item for episode 3, item for episode 5]}.
            __fetchRelationshipDbPodcastEpisode(_collectionEpisodes);
            final PodcastAndEpisodes _result;
            // Only the first row is used; an empty cursor makes the LiveData value null.
            if (_cursor.moveToFirst()) {
              final Podcast _tmpPodcast;
              final boolean _tmp_1;
              // The podcast is null only when all seven columns are NULL; any non-null column
              // builds a Podcast.
              _tmp_1 = _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfMostRecentEpisode) && _cursor.isNull(_cursorIndexOfPodcastName) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfText);
              if (_tmp_1) {
                _tmpPodcast = null;
              } else {
                final int _tmpPodcastId;
                _tmpPodcastId = _cursor.getInt(_cursorIndexOfPodcastId);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                final Date _tmpMostRecentEpisode;
                final Long _tmp;
                // getLong has no way to return null, so NULL is checked first and passed to
                // Converters as a null Long.
                if (_cursor.isNull(_cursorIndexOfMostRecentEpisode)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfMostRecentEpisode);
                }
                _tmpMostRecentEpisode = Converters.fromTimestamp(_tmp);
                final String _tmpPodcastName;
                _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _tmpPodcast = new Podcast(_tmpPodcastId,_tmpImageUrl,_tmpMessage,_tmpMostRecentEpisode,_tmpPodcastName,_tmpPosition,_tmpText);
              }
              final ArrayList<PodcastEpisodeItem> _tmpEpisodesCollection_1;
              if (!_cursor.isNull(_cursorIndexOfPodcastId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfPodcastId);
                // Looks up the list filled for this podcastId; a key skipped earlier as NULL has
                // none.
                _tmpEpisodesCollection_1 = _collectionEpisodes.get(_tmpKey_1);
              } else {
                _tmpEpisodesCollection_1 = null;
              }
              // A missing list is replaced by a new empty one, so episodes is never null in the
              // result.
              if (_tmpEpisodesCollection_1 == null) {
                final ArrayList<PodcastEpisodeItem> _emptyCollection = new ArrayList<PodcastEpisodeItem>();
                _result = new PodcastAndEpisodes();
                _result.podcast = _tmpPodcast;
                _result.episodes = _emptyCollection;
              } else {
                _result = new PodcastAndEpisodes();
                _result.podcast = _tmpPodcast;
                _result.episodes = _tmpEpisodesCollection_1;
              }
            } else {
              _result = null;
            }
            // Commits the read-only transaction; without this endTransaction would roll it back,
            // which changes no data here.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData of all podcasts; with DESC, SQLite puts rows whose mostRecentEpisode is NULL
   * after all dated ones.
   */
  @Override
  public LiveData<List<Podcast>> getPodcasts() {
    final String _sql = "SELECT * FROM DbPodcast ORDER BY mostRecentEpisode DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only DbPodcast is observed, since no episode data is part of this result.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DbPodcast"}, false, new Callable<List<Podcast>>() {
      @Override
      public List<Podcast> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfMostRecentEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "mostRecentEpisode");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final List<Podcast> _result = new ArrayList<Podcast>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Podcast _item;
            final int _tmpPodcastId;
            _tmpPodcastId = _cursor.getInt(_cursorIndexOfPodcastId);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final Date _tmpMostRecentEpisode;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfMostRecentEpisode)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMostRecentEpisode);
            }
            // Converters turns the stored long back into a Date; a NULL column gives Converters a
            // null Long.
            _tmpMostRecentEpisode = Converters.fromTimestamp(_tmp);
            final String _tmpPodcastName;
            _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item = new Podcast(_tmpPodcastId,_tmpImageUrl,_tmpMessage,_tmpMostRecentEpisode,_tmpPodcastName,_tmpPosition,_tmpText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData of every podcast with its episodes, newest mostRecentEpisode first, loaded
   * the same staged way as getPodcastAndEpisodes.
   */
  @Override
  public LiveData<List<PodcastAndEpisodes>> getPodcastsWithEpisodes() {
    final String _sql = "SELECT * FROM DbPodcast ORDER BY mostRecentEpisode DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"DbPodcastEpisodeExtraInfo","DbPodcastEpisode","DbPodcast"}, true, new Callable<List<PodcastAndEpisodes>>() {
      @Override
      public List<PodcastAndEpisodes> call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMostRecentEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "mostRecentEpisode");
            final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            // Collects every podcastId in the result so all episodes can be fetched in one IN
            // query, or in chunks of 999 keys for larger sets.
            final LongSparseArray<ArrayList<PodcastEpisodeItem>> _collectionEpisodes = new LongSparseArray<ArrayList<PodcastEpisodeItem>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPodcastId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfPodcastId);
                ArrayList<PodcastEpisodeItem> _tmpEpisodesCollection = _collectionEpisodes.get(_tmpKey);
                if (_tmpEpisodesCollection == null) {
                  _tmpEpisodesCollection = new ArrayList<PodcastEpisodeItem>();
                  _collectionEpisodes.put(_tmpKey, _tmpEpisodesCollection);
                }
              }
            }
            // The second pass must start from row 0, so the cursor goes back before the first row
            // after the key scan.
            _cursor.moveToPosition(-1);
            __fetchRelationshipDbPodcastEpisode(_collectionEpisodes);
            // Output order follows the cursor, so the ORDER BY of the SQL sets the order of
            // podcasts in the list.
            final List<PodcastAndEpisodes> _result = new ArrayList<PodcastAndEpisodes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PodcastAndEpisodes _item;
              final Podcast _tmpPodcast;
              final boolean _tmp_1;
              _tmp_1 = _cursor.isNull(_cursorIndexOfPodcastId) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfMostRecentEpisode) && _cursor.isNull(_cursorIndexOfPodcastName) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfText);
              if (_tmp_1) {
                _tmpPodcast = null;
              } else {
                final int _tmpPodcastId;
                _tmpPodcastId = _cursor.getInt(_cursorIndexOfPodcastId);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                final Date _tmpMostRecentEpisode;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfMostRecentEpisode)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfMostRecentEpisode);
                }
                _tmpMostRecentEpisode = Converters.fromTimestamp(_tmp);
                final String _tmpPodcastName;
                _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _tmpPodcast = new Podcast(_tmpPodcastId,_tmpImageUrl,_tmpMessage,_tmpMostRecentEpisode,_tmpPodcastName,_tmpPosition,_tmpText);
              }
              final ArrayList<PodcastEpisodeItem> _tmpEpisodesCollection_1;
              if (!_cursor.isNull(_cursorIndexOfPodcastId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfPodcastId);
                // Two podcasts cannot share a podcastId key, so each PodcastAndEpisodes gets its
                // own list from the map.
                _tmpEpisodesCollection_1 = _collectionEpisodes.get(_tmpKey_1);
              } else {
                _tmpEpisodesCollection_1 = null;
              }
              // As in the single-podcast query, a podcast without an entry still gets an empty,
              // non-null episodes list.
              if (_tmpEpisodesCollection_1 == null) {
                final ArrayList<PodcastEpisodeItem> _emptyCollection = new ArrayList<PodcastEpisodeItem>();
                _item = new PodcastAndEpisodes();
                _item.podcast = _tmpPodcast;
                _item.episodes = _emptyCollection;
              } else {
                _item = new PodcastAndEpisodes();
                _item.podcast = _tmpPodcast;
                _item.episodes = _tmpEpisodesCollection_1;
              }
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData of all videos, newest first by the stored timestamp in column data.
   */
  @Override
  public LiveData<List<VideoEntry>> getVideos() {
    final String _sql = "SELECT * FROM DbTemDeVer ORDER BY data DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"DbTemDeVer"}, false, new Callable<List<VideoEntry>>() {
      @Override
      public List<VideoEntry> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column named data holds the video date as a long; the Java side calls it date.
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSmallText = CursorUtil.getColumnIndexOrThrow(_cursor, "smallText");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<VideoEntry> _result = new ArrayList<VideoEntry>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VideoEntry _item;
            final Date _tmpDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = Converters.fromTimestamp(_tmp);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpSmallText;
            _tmpSmallText = _cursor.getString(_cursorIndexOfSmallText);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            // Constructor arguments follow the table's column order: date, imageUrl, id,
            // smallText, title.
            _item = new VideoEntry(_tmpDate,_tmpImageUrl,_tmpId,_tmpSmallText,_tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of one episode by id; returns null when no row matches.
   */
  @Override
  public PodcastEpisode getPodcastEpisode(final int episodeId) {
    final String _sql = "SELECT * FROM DbPodcastEpisode WHERE episodeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The episode id is bound at index 1, the only placeholder in the query.
    _statement.bindLong(_argIndex, episodeId);
    __db.assertNotSuspendingTransaction();
    final PodcastEpisode _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfFkPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "fkPodcastId");
      final int _cursorIndexOfAudioFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFilename");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "sinopse");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      // episodeId is matched by equality, so at most the first row is read and any others are
      // ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
        final int _tmpFkPodcastId;
        _tmpFkPodcastId = _cursor.getInt(_cursorIndexOfFkPodcastId);
        final String _tmpAudioFilename;
        _tmpAudioFilename = _cursor.getString(_cursorIndexOfAudioFilename);
        final Date _tmpDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = Converters.fromTimestamp(_tmp);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpSynopsis;
        _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result = new PodcastEpisode(_tmpEpisodeId,_tmpFkPodcastId,_tmpAudioFilename,_tmpDate,_tmpImageUrl,_tmpSynopsis,_tmpText,_tmpTitle);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      // The statement is released right after this single use, unlike the LiveData queries that
      // keep theirs until finalize.
      _statement.release();
    }
    return _result;
  }

  /**
   * Blocking lookup of an episode's playback info by episode id; null when none is stored, in
   * which case the caller must insert instead of update.
   */
  @Override
  public PodcastEpisodeExtraInfo getEpisodeExtraInfo(final int episodeId) {
    final String _sql = "SELECT * FROM DbPodcastEpisodeExtraInfo WHERE fkPodcastEpisodeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    __db.assertNotSuspendingTransaction();
    final PodcastEpisodeExtraInfo _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFkPodcastEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "fkPodcastEpisodeId");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPosition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      if (_cursor.moveToFirst()) {
        final int _tmpFkPodcastEpisodeId;
        _tmpFkPodcastEpisodeId = _cursor.getInt(_cursorIndexOfFkPodcastEpisodeId);
        final int _tmpCurrentPosition;
        _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        // currentPosition and duration are read with getInt, so a NULL column comes back as
        // whatever getInt yields for NULL.
        _result = new PodcastEpisodeExtraInfo(_tmpFkPodcastEpisodeId,_tmpCurrentPosition,_tmpDuration);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  /**
   * Blocking lookup of a song's like flag; null means no row exists for that songId.
   */
  @Override
  public Song getSong(final int songId) {
    final String _sql = "SELECT * FROM DbSong WHERE songId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, songId);
    __db.assertNotSuspendingTransaction();
    final Song _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      if (_cursor.moveToFirst()) {
        final int _tmpSongId;
        _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        final boolean _tmpIsLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // Any non-zero integer counts as liked; a stored 1 gives true and 0 gives false.
        _tmpIsLike = _tmp != 0;
        _result = new Song(_tmpSongId,_tmpIsLike);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  /**
   * Returns the number of stored radios.
   */
  @Override
  public int getRadioCount() {
    final String _sql = "SELECT COUNT(*) FROM DbRadio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row even for an empty table, so the 0 branch covers a cursor with no
      // row at all.
      if (_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) result.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  /**
   * Returns the number of stored videos, read the same way as getRadioCount.
   */
  @Override
  public int getVideoCount() {
    final String _sql = "SELECT COUNT(*) FROM DbTemDeVer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  /**
   * Returns LiveData with one PodcastAndEpisode per fkPodcastId group, each pairing an episode row
   * with its podcast, ordered by the group row's data value with newest first.
   */
  @Override
  public LiveData<List<PodcastAndEpisode>> getPodcastEpisodesWithInfo() {
    final String _sql = "SELECT * FROM DbPodcastEpisode GROUP BY fkPodcastId ORDER BY data DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // DbPodcastEpisodeExtraInfo is not observed, since this result carries no playback info.
    return __db.getInvalidationTracker().createLiveData(new String[] {"DbPodcast","DbPodcastEpisode"}, true, new Callable<List<PodcastAndEpisode>>() {
      @Override
      public List<PodcastAndEpisode> call() {
        // Episode rows and the podcast rows fetched for them are read in one transaction so both
        // queries agree.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfFkPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "fkPodcastId");
            final int _cursorIndexOfAudioFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFilename");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "sinopse");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "texto");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
            // Maps each fkPodcastId to its Podcast; values start null and are filled by
            // __fetchRelationshipDbPodcast.
            final LongSparseArray<Podcast> _collectionPodcast = new LongSparseArray<Podcast>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfFkPodcastId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfFkPodcastId);
                // put with a null value registers the key; a repeated fkPodcastId overwrites the
                // same entry, so each podcast is fetched once.
                _collectionPodcast.put(_tmpKey, null);
              }
            }
            // Rewinds so the second pass builds one result per row from the start.
            _cursor.moveToPosition(-1);
            // Replaces the null placeholders with the matching Podcast rows; keys with no
            // DbPodcast row stay null.
            __fetchRelationshipDbPodcast(_collectionPodcast);
            final List<PodcastAndEpisode> _result = new ArrayList<PodcastAndEpisode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final PodcastAndEpisode _item;
              final PodcastEpisode _tmpEpisode;
              final boolean _tmp;
              // An episode is built unless all eight columns are NULL.
              _tmp = _cursor.isNull(_cursorIndexOfEpisodeId) && _cursor.isNull(_cursorIndexOfFkPodcastId) && _cursor.isNull(_cursorIndexOfAudioFilename) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfSynopsis) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfTitle);
              if (_tmp) {
                _tmpEpisode = null;
              } else {
                final int _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
                final int _tmpFkPodcastId;
                _tmpFkPodcastId = _cursor.getInt(_cursorIndexOfFkPodcastId);
                final String _tmpAudioFilename;
                _tmpAudioFilename = _cursor.getString(_cursorIndexOfAudioFilename);
                final Date _tmpDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = Converters.fromTimestamp(_tmp_1);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpSynopsis;
                _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _tmpEpisode = new PodcastEpisode(_tmpEpisodeId,_tmpFkPodcastId,_tmpAudioFilename,_tmpDate,_tmpImageUrl,_tmpSynopsis,_tmpText,_tmpTitle);
              }
              final Podcast _tmpPodcast;
              if (!_cursor.isNull(_cursorIndexOfFkPodcastId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfFkPodcastId);
                // null here means the episode's podcast is not stored, and the item's podcast is
                // then null too.
                _tmpPodcast = _collectionPodcast.get(_tmpKey_1);
              } else {
                _tmpPodcast = null;
              }
              _item = new PodcastAndEpisode();
              _item.episode = _tmpEpisode;
              _item.podcast = _tmpPodcast;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Inserts or overwrites a song's like flag inside a transaction.
   */
  @Override
  public void insertSong(final Song song) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSong.insert(song);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPodcasts(final Podcast... podcasts) {
    // The whole array goes into one transaction, so a failure on any podcast rolls back the ones
    // already written in this call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR IGNORE keeps a stored podcast's row, and so its episodes and positions.
      __insertionAdapterOfPodcast.insert(podcasts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each given podcast by key; podcasts without a stored row leave the table unchanged.
   */
  @Override
  public void updatePodcasts(final Podcast... podcasts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per element; the count of rows changed is
      // not used.
      __updateAdapterOfPodcast.handleMultiple(podcasts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or overwrites episodes by episodeId, all in one transaction.
   */
  @Override
  public void insertPodcastEpisodes(final PodcastEpisode... podcastEpisodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPodcastEpisode.insert(podcastEpisodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds playback info only for episodes that have none yet, because INSERT OR IGNORE skips stored
   * keys.
   */
  @Override
  public void insertEpisodeExtraInfo(final PodcastEpisodeExtraInfo... podcastEpisodesExtraInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPodcastEpisodeExtraInfo.insert(podcastEpisodesExtraInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or overwrites radios by radioId in one transaction.
   */
  @Override
  public void insertRadios(final DbRadio... dbRadios) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbRadio.insert(dbRadios);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or overwrites videos by id in one transaction.
   */
  @Override
  public void insertVideos(final VideoEntry... videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoEntry.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each given episode by episodeId in one transaction; unknown ids change nothing.
   */
  @Override
  public void updatePodcastEpisodes(final PodcastEpisode... podcastEpisodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPodcastEpisode.handleMultiple(podcastEpisodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves new currentPosition and duration values for episodes whose playback info row already
   * exists.
   */
  @Override
  public void updateEpisodeExtraInfo(final PodcastEpisodeExtraInfo... podcastEpisodesExtraInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPodcastEpisodeExtraInfo.handleMultiple(podcastEpisodesExtraInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each value of _map with the podcast whose podcastId equals its key; keys with no
   * matching row keep their null value. Callers read the map after the call, so results must be
   * written into this same map.
   */
  public final void __fetchRelationshipDbPodcast(
      final LongSparseArray<Podcast> _map) {
    final int _keyIndex;
    final int _valueIndex;
    // An empty map needs no query and would produce an empty IN list.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 bound parameters.
    if (_map.size() > 999) {
      // Example for 2500 keys: chunks of 999, 999 and 502, each queried by a recursive call on a
      // map below the limit.
      LongSparseArray<Podcast> _tmpInnerMap = new LongSparseArray<Podcast>(999);
      int _mapIndex_1 = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex_1 < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex_1), null);
        _mapIndex_1++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDbPodcast(_tmpInnerMap);
          // The chunk is a separate map, so its filled values are copied back into the caller's
          // map by putAll.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Podcast>(999);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial chunk, 502 keys in the 2500 example.
      if (_tmpIndex > 0) {
        __fetchRelationshipDbPodcast(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `podcastId`,`imageUrl`,`message`,`mostRecentEpisode`,`podcastName`,`position`,`text` FROM `DbPodcast` WHERE `podcastId` IN (");
    final int _inputSize = _map.size();
    // appendPlaceholders writes one ? per key, comma-separated; for 3 keys the SQL ends in IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order starting at index 1, so the placeholder count and the argument
    // count agree.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _cursorIndexOfPodcastId
      _keyIndex = CursorUtil.getColumnIndex(_cursor, "podcastId");
      // With no key column no row can be matched, so the values are left null.
      if (_keyIndex == -1) {
        return;
      }
      // _cursorIndexOfPodcastId
      _valueIndex = CursorUtil.getColumnIndex(_cursor, "podcastId");
      // getColumnIndex returns -1 for a missing column, and each field then falls back to 0 or
      // null instead of throwing.
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
      final int _cursorIndexOfMostRecentEpisode = CursorUtil.getColumnIndex(_cursor, "mostRecentEpisode");
      final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndex(_cursor, "podcastName");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_keyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_keyIndex);
          // Only podcasts whose ids were requested are stored, so rows outside the key set cannot
          // add entries.
          if (_map.containsKey(_tmpKey)) {
            final Podcast _item_1;
            final int _tmpPodcastId;
            if (_valueIndex == -1) {
              _tmpPodcastId = 0;
            } else {
              _tmpPodcastId = _cursor.getInt(_valueIndex);
            }
            final String _tmpImageUrl;
            if (_cursorIndexOfImageUrl == -1) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpMessage;
            if (_cursorIndexOfMessage == -1) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final Date _tmpMostRecentEpisode;
            if (_cursorIndexOfMostRecentEpisode == -1) {
              _tmpMostRecentEpisode = null;
            } else {
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfMostRecentEpisode)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfMostRecentEpisode);
              }
              _tmpMostRecentEpisode = Converters.fromTimestamp(_tmp);
            }
            final String _tmpPodcastName;
            if (_cursorIndexOfPodcastName == -1) {
              _tmpPodcastName = null;
            } else {
              _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            }
            final int _tmpPosition;
            if (_cursorIndexOfPosition == -1) {
              _tmpPosition = 0;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            final String _tmpText;
            if (_cursorIndexOfText == -1) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _item_1 = new Podcast(_tmpPodcastId,_tmpImageUrl,_tmpMessage,_tmpMostRecentEpisode,_tmpPodcastName,_tmpPosition,_tmpText);
            // Overwrites the null placeholder for this key with the loaded podcast.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends a PodcastEpisodeItem to the list stored under each episode's fkPodcastId, loading each
   * episode's playback info on the way. The lists are the same objects the caller keeps, so
   * results appear there with no copying back.
   */
  public final void __fetchRelationshipDbPodcastEpisode(
      final LongSparseArray<ArrayList<PodcastEpisodeItem>> _map) {
    final int _keyIndex;
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 bound parameters.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<PodcastEpisodeItem>> _tmpInnerMap = new LongSparseArray<ArrayList<PodcastEpisodeItem>>(999);
      int _mapIndex_1 = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex_1 < _limit) {
        final long _tmpKey = _map.keyAt(_mapIndex_1);
        // The chunk map holds the caller's own list objects, so episodes added during the
        // recursive call land in them and no putAll is needed.
        final ArrayList<PodcastEpisodeItem> _tmpNewCollection = _map.valueAt(_mapIndex_1);
        _tmpInnerMap.put(_tmpKey, _tmpNewCollection);
        _mapIndex_1++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDbPodcastEpisode(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PodcastEpisodeItem>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDbPodcastEpisode(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects every episode whose fkPodcastId is one of the requested podcast ids.
    _stringBuilder.append("SELECT `episodeId`,`fkPodcastId`,`audioFilename`,`data`,`imageUrl`,`sinopse`,`texto`,`titulo` FROM `DbPodcastEpisode` WHERE `fkPodcastId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This cursor is walked twice, once to collect episode ids and once to build items.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // _cursorIndexOfFkPodcastId
      _keyIndex = CursorUtil.getColumnIndex(_cursor, "fkPodcastId");
      // Without an fkPodcastId column no episode can be attached to a podcast, so the lists stay
      // as they are.
      if (_keyIndex == -1) {
        return;
      }
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndex(_cursor, "episodeId");
      final int _cursorIndexOfFkPodcastId = CursorUtil.getColumnIndex(_cursor, "fkPodcastId");
      final int _cursorIndexOfAudioFilename = CursorUtil.getColumnIndex(_cursor, "audioFilename");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "data");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndex(_cursor, "sinopse");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "texto");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "titulo");
      // Maps each episodeId to its playback info; values start null until the nested fetch fills
      // them.
      final LongSparseArray<PodcastEpisodeExtraInfo> _collectionExtraInfo = new LongSparseArray<PodcastEpisodeExtraInfo>();
      while (_cursor.moveToNext()) {
        // Episode rows with a NULL episodeId cannot be matched to playback info and are skipped.
        if (!_cursor.isNull(_cursorIndexOfEpisodeId)) {
          final long _tmpKey_1;
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfEpisodeId);
          _collectionExtraInfo.put(_tmpKey_1, null);
        }
      }
      // Rewinds to before the first row so the second loop sees every episode again.
      _cursor.moveToPosition(-1);
      // Loads DbPodcastEpisodeExtraInfo rows for all collected episode ids in one query, or in
      // chunks of 999.
      __fetchRelationshipDbPodcastEpisodeExtraInfo(_collectionExtraInfo);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_keyIndex)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_keyIndex);
          final ArrayList<PodcastEpisodeItem> _tmpRelation = _map.get(_tmpKey_2);
          // A key that was not requested has no list, and its row is skipped.
          if (_tmpRelation != null) {
            final PodcastEpisode _tmpEpisode;
            final boolean _tmp_1;
            // A column counts as empty here when it is missing (-1) or NULL; the episode is null
            // only when all eight are empty.
            _tmp_1 = (_cursorIndexOfEpisodeId == -1 || _cursor.isNull(_cursorIndexOfEpisodeId)) && (_cursorIndexOfFkPodcastId == -1 || _cursor.isNull(_cursorIndexOfFkPodcastId)) && (_cursorIndexOfAudioFilename == -1 || _cursor.isNull(_cursorIndexOfAudioFilename)) && (_cursorIndexOfDate == -1 || _cursor.isNull(_cursorIndexOfDate)) && (_cursorIndexOfImageUrl == -1 || _cursor.isNull(_cursorIndexOfImageUrl)) && (_cursorIndexOfSynopsis == -1 || _cursor.isNull(_cursorIndexOfSynopsis)) && (_cursorIndexOfText == -1 || _cursor.isNull(_cursorIndexOfText)) && (_cursorIndexOfTitle == -1 || _cursor.isNull(_cursorIndexOfTitle));
            if (_tmp_1) {
              _tmpEpisode = null;
            } else {
              final int _tmpEpisodeId;
              if (_cursorIndexOfEpisodeId == -1) {
                _tmpEpisodeId = 0;
              } else {
                _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId);
              }
              final int _tmpFkPodcastId;
              if (_cursorIndexOfFkPodcastId == -1) {
                _tmpFkPodcastId = 0;
              } else {
                _tmpFkPodcastId = _cursor.getInt(_cursorIndexOfFkPodcastId);
              }
              final String _tmpAudioFilename;
              if (_cursorIndexOfAudioFilename == -1) {
                _tmpAudioFilename = null;
              } else {
                _tmpAudioFilename = _cursor.getString(_cursorIndexOfAudioFilename);
              }
              final Date _tmpDate;
              if (_cursorIndexOfDate == -1) {
                _tmpDate = null;
              } else {
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = Converters.fromTimestamp(_tmp);
              }
              final String _tmpImageUrl;
              if (_cursorIndexOfImageUrl == -1) {
                _tmpImageUrl = null;
              } else {
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              }
              final String _tmpSynopsis;
              if (_cursorIndexOfSynopsis == -1) {
                _tmpSynopsis = null;
              } else {
                _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
              }
              final String _tmpText;
              if (_cursorIndexOfText == -1) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfText);
              }
              final String _tmpTitle;
              if (_cursorIndexOfTitle == -1) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              _tmpEpisode = new PodcastEpisode(_tmpEpisodeId,_tmpFkPodcastId,_tmpAudioFilename,_tmpDate,_tmpImageUrl,_tmpSynopsis,_tmpText,_tmpTitle);
            }
            final PodcastEpisodeExtraInfo _tmpExtraInfo;
            // Looks up playback info by episodeId; an episode with none stored, such as id 42
            // without an extra row, gets a null extraInfo.
            if (!_cursor.isNull(_cursorIndexOfEpisodeId)) {
              final long _tmpKey_3;
              _tmpKey_3 = _cursor.getLong(_cursorIndexOfEpisodeId);
              _tmpExtraInfo = _collectionExtraInfo.get(_tmpKey_3);
            } else {
              _tmpExtraInfo = null;
            }
            final PodcastEpisodeItem _item_1 = new PodcastEpisodeItem();
            _item_1.episode = _tmpEpisode;
            _item_1.extraInfo = _tmpExtraInfo;
            // Items are appended in cursor order; the query has no ORDER BY, so the list keeps the
            // order SQLite returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each value of _map with the playback info whose fkPodcastEpisodeId equals its key; keys
   * without a row keep their null value.
   */
  public final void __fetchRelationshipDbPodcastEpisodeExtraInfo(
      final LongSparseArray<PodcastEpisodeExtraInfo> _map) {
    final int _keyIndex;
    final int _valueIndex;
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 bound parameters.
    if (_map.size() > 999) {
      LongSparseArray<PodcastEpisodeExtraInfo> _tmpInnerMap = new LongSparseArray<PodcastEpisodeExtraInfo>(999);
      int _mapIndex_1 = 0;
      int _tmpIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex_1 < _limit) {
        // Only keys go into the chunk map; values come back from the recursive call and are copied
        // into the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex_1), null);
        _mapIndex_1++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDbPodcastEpisodeExtraInfo(_tmpInnerMap);
          // putAll replaces the caller's null placeholders with the rows loaded for this chunk.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<PodcastEpisodeExtraInfo>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDbPodcastEpisodeExtraInfo(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches the playback info rows on fkPodcastEpisodeId, which holds the episode's id.
    _stringBuilder.append("SELECT `fkPodcastEpisodeId`,`currentPosition`,`duration` FROM `DbPodcastEpisodeExtraInfo` WHERE `fkPodcastEpisodeId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _cursorIndexOfFkPodcastEpisodeId
      _keyIndex = CursorUtil.getColumnIndex(_cursor, "fkPodcastEpisodeId");
      // No key column means nothing can be matched, so the map is left as passed in.
      if (_keyIndex == -1) {
        return;
      }
      // _cursorIndexOfFkPodcastEpisodeId
      _valueIndex = CursorUtil.getColumnIndex(_cursor, "fkPodcastEpisodeId");
      final int _cursorIndexOfCurrentPosition = CursorUtil.getColumnIndex(_cursor, "currentPosition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndex(_cursor, "duration");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_keyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_keyIndex);
          // Rows whose key was not requested are ignored, so the map never gains keys it did not
          // start with.
          if (_map.containsKey(_tmpKey)) {
            final PodcastEpisodeExtraInfo _item_1;
            final int _tmpFkPodcastEpisodeId;
            // A missing column gives 0 for the id, and the same 0 default applies to
            // currentPosition and duration below.
            if (_valueIndex == -1) {
              _tmpFkPodcastEpisodeId = 0;
            } else {
              _tmpFkPodcastEpisodeId = _cursor.getInt(_valueIndex);
            }
            final int _tmpCurrentPosition;
            if (_cursorIndexOfCurrentPosition == -1) {
              _tmpCurrentPosition = 0;
            } else {
              _tmpCurrentPosition = _cursor.getInt(_cursorIndexOfCurrentPosition);
            }
            final int _tmpDuration;
            if (_cursorIndexOfDuration == -1) {
              _tmpDuration = 0;
            } else {
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            }
            _item_1 = new PodcastEpisodeExtraInfo(_tmpFkPodcastEpisodeId,_tmpCurrentPosition,_tmpDuration);
            // Replaces the null placeholder for this episode id with its playback info.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
