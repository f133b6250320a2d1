/*
 * Builds the SQLite open helper for the app's Room database and supplies the schema pieces Room
 * asks the database class for. createOpenHelper wires a RoomOpenHelper delegate whose callbacks
 * create the six tables and their indexes, drop them, forward events to registered callbacks, turn
 * on foreign keys when the file opens, and check that each table's columns, foreign keys and
 * indexes match the expected shape. createInvalidationTracker lists the same six tables so
 * observers hear about changes. clearAllTables empties them in one transaction, and getDao lazily
 * creates one MediaDaoImpl that all callers share.
 */
package com.lanrero.smoothfm.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.MediaDao;
import app.data.MediaDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instance, volatile so the unsynchronized null check in getDao never sees a
   * half-built object published by another thread.
   */
  public volatile MediaDao _mediaDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the first string after the delegate is the same identity hash
    // that createAllTables writes into room_master_table, which RoomOpenHelper compares with the
    // stored one when the file opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // radioName, not radioId, is the primary key, so two radios with the same name collide.
        // radioName and radioImage are NOT NULL, and the other text columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbRadio` (`radioId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `radioName` TEXT NOT NULL, `radioImage` TEXT NOT NULL, `streamUrl` TEXT, `innerName` TEXT, `nowPlayingFile` TEXT, `nowPlayingLogFile` TEXT, `radioDescription` TEXT, PRIMARY KEY(`radioName`))");
        // podcastId is the key that DbPodcastEpisode.fkPodcastId refers to, while
        // mostRecentEpisode is a nullable INTEGER and position may not be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPodcast` (`podcastId` INTEGER NOT NULL, `imageUrl` TEXT, `message` TEXT, `mostRecentEpisode` INTEGER, `podcastName` TEXT, `position` INTEGER NOT NULL, `text` TEXT, PRIMARY KEY(`podcastId`))");
        // Deleting a DbPodcast row cascades to its episodes, and deleting an episode in turn
        // cascades to its extra-info row, but only while foreign keys are enabled, which onOpen
        // does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPodcastEpisode` (`episodeId` INTEGER NOT NULL, `fkPodcastId` INTEGER NOT NULL, `audioFilename` TEXT, `data` INTEGER, `imageUrl` TEXT, `sinopse` TEXT, `texto` TEXT, `titulo` TEXT, PRIMARY KEY(`episodeId`), FOREIGN KEY(`fkPodcastId`) REFERENCES `DbPodcast`(`podcastId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A non-unique index on the foreign-key column lets SQLite find a podcast's episodes
        // during a cascade delete without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbPodcastEpisode_fkPodcastId` ON `DbPodcastEpisode` (`fkPodcastId`)");
        // The primary key is also the foreign key, so each episode has at most one extra-info row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPodcastEpisodeExtraInfo` (`fkPodcastEpisodeId` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`fkPodcastEpisodeId`), FOREIGN KEY(`fkPodcastEpisodeId`) REFERENCES `DbPodcastEpisode`(`episodeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbPodcastEpisodeExtraInfo_fkPodcastEpisodeId` ON `DbPodcastEpisodeExtraInfo` (`fkPodcastEpisodeId`)");
        // Only id is NOT NULL here; every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbTemDeVer` (`data` INTEGER, `imageUrl` TEXT, `id` INTEGER NOT NULL, `smallText` TEXT, `title` TEXT, PRIMARY KEY(`id`))");
        // One row per song id, with isLike stored as a NOT NULL INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSong` (`songId` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, PRIMARY KEY(`songId`))");
        // room_master_table keeps a single row, id 42, and INSERT OR REPLACE overwrites it rather
        // than adding a second row when the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df6689fdfc7d80ba96af2f499f9f8bc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the six entity tables but leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `DbRadio`");
        _db.execSQL("DROP TABLE IF EXISTS `DbPodcast`");
        _db.execSQL("DROP TABLE IF EXISTS `DbPodcastEpisode`");
        _db.execSQL("DROP TABLE IF EXISTS `DbPodcastEpisodeExtraInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `DbTemDeVer`");
        _db.execSQL("DROP TABLE IF EXISTS `DbSong`");
        // mCallbacks may be null when nothing was registered. Otherwise each callback is told of
        // the destructive migration in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs when the file is first created, forwarding the event to each registered callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the handle on the base class before the tracker and callbacks below use it.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each connection unless it is switched on,
        // so without this the CASCADE clauses on the episode tables would never fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker's bookkeeping on this connection, so observers of the
        // tracked tables get change notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers left behind by a migration; none of the tables created above
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table in turn, builds the expected TableInfo and compares it with
        // TableInfo.read of the live file. The first mismatch returns a failed result, and the
        // tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsDbRadio = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are the name, type affinity, NOT NULL, 1-based position in the primary
        // key (0 when not in it) and the default value, which is null here.
        _columnsDbRadio.put("radioId", new TableInfo.Column("radioId", "INTEGER", true, 0, null, 1));
        _columnsDbRadio.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        // radioName is the only DbRadio column with key position 1, matching PRIMARY
        // KEY(radioName) in createAllTables.
        _columnsDbRadio.put("radioName", new TableInfo.Column("radioName", "TEXT", true, 1, null, 1));
        _columnsDbRadio.put("radioImage", new TableInfo.Column("radioImage", "TEXT", true, 0, null, 1));
        _columnsDbRadio.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", false, 0, null, 1));
        _columnsDbRadio.put("innerName", new TableInfo.Column("innerName", "TEXT", false, 0, null, 1));
        _columnsDbRadio.put("nowPlayingFile", new TableInfo.Column("nowPlayingFile", "TEXT", false, 0, null, 1));
        _columnsDbRadio.put("nowPlayingLogFile", new TableInfo.Column("nowPlayingLogFile", "TEXT", false, 0, null, 1));
        _columnsDbRadio.put("radioDescription", new TableInfo.Column("radioDescription", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbRadio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbRadio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbRadio = new TableInfo("DbRadio", _columnsDbRadio, _foreignKeysDbRadio, _indicesDbRadio);
        final TableInfo _existingDbRadio = TableInfo.read(_db, "DbRadio");
        // TableInfo equality covers columns, foreign keys and indices, so a file whose shape
        // differs from createAllTables makes this false, and RoomOpenHelper treats a false result
        // as an error.
        if (! _infoDbRadio.equals(_existingDbRadio)) {
          // The message names the table and its entity class and prints both shapes, so the
          // differing column, key or index can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "DbRadio(com.lanrero.smoothfm.database.DbRadio).\n"
                  + " Expected:\n" + _infoDbRadio + "\n"
                  + " Found:\n" + _existingDbRadio);
        }
        final HashMap<String, TableInfo.Column> _columnsDbPodcast = new HashMap<String, TableInfo.Column>(7);
        _columnsDbPodcast.put("podcastId", new TableInfo.Column("podcastId", "INTEGER", true, 1, null, 1));
        _columnsDbPodcast.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsDbPodcast.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsDbPodcast.put("mostRecentEpisode", new TableInfo.Column("mostRecentEpisode", "INTEGER", false, 0, null, 1));
        _columnsDbPodcast.put("podcastName", new TableInfo.Column("podcastName", "TEXT", false, 0, null, 1));
        _columnsDbPodcast.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsDbPodcast.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbPodcast = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbPodcast = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbPodcast = new TableInfo("DbPodcast", _columnsDbPodcast, _foreignKeysDbPodcast, _indicesDbPodcast);
        final TableInfo _existingDbPodcast = TableInfo.read(_db, "DbPodcast");
        if (! _infoDbPodcast.equals(_existingDbPodcast)) {
          return new RoomOpenHelper.ValidationResult(false, "DbPodcast(com.lanrero.smoothfm.database.DbPodcast).\n"
                  + " Expected:\n" + _infoDbPodcast + "\n"
                  + " Found:\n" + _existingDbPodcast);
        }
        final HashMap<String, TableInfo.Column> _columnsDbPodcastEpisode = new HashMap<String, TableInfo.Column>(8);
        _columnsDbPodcastEpisode.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, 1));
        _columnsDbPodcastEpisode.put("fkPodcastId", new TableInfo.Column("fkPodcastId", "INTEGER", true, 0, null, 1));
        _columnsDbPodcastEpisode.put("audioFilename", new TableInfo.Column("audioFilename", "TEXT", false, 0, null, 1));
        _columnsDbPodcastEpisode.put("data", new TableInfo.Column("data", "INTEGER", false, 0, null, 1));
        _columnsDbPodcastEpisode.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsDbPodcastEpisode.put("sinopse", new TableInfo.Column("sinopse", "TEXT", false, 0, null, 1));
        _columnsDbPodcastEpisode.put("texto", new TableInfo.Column("texto", "TEXT", false, 0, null, 1));
        _columnsDbPodcastEpisode.put("titulo", new TableInfo.Column("titulo", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbPodcastEpisode = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must mirror the CREATE statement, or
        // validation fails.
        _foreignKeysDbPodcastEpisode.add(new TableInfo.ForeignKey("DbPodcast", "CASCADE", "NO ACTION", Arrays.asList("fkPodcastId"), Arrays.asList("podcastId")));
        final HashSet<TableInfo.Index> _indicesDbPodcastEpisode = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching CREATE INDEX without UNIQUE.
        _indicesDbPodcastEpisode.add(new TableInfo.Index("index_DbPodcastEpisode_fkPodcastId", false, Arrays.asList("fkPodcastId")));
        final TableInfo _infoDbPodcastEpisode = new TableInfo("DbPodcastEpisode", _columnsDbPodcastEpisode, _foreignKeysDbPodcastEpisode, _indicesDbPodcastEpisode);
        final TableInfo _existingDbPodcastEpisode = TableInfo.read(_db, "DbPodcastEpisode");
        if (! _infoDbPodcastEpisode.equals(_existingDbPodcastEpisode)) {
          return new RoomOpenHelper.ValidationResult(false, "DbPodcastEpisode(com.lanrero.smoothfm.database.DbPodcastEpisode).\n"
                  + " Expected:\n" + _infoDbPodcastEpisode + "\n"
                  + " Found:\n" + _existingDbPodcastEpisode);
        }
        final HashMap<String, TableInfo.Column> _columnsDbPodcastEpisodeExtraInfo = new HashMap<String, TableInfo.Column>(3);
        // fkPodcastEpisodeId has key position 1 and is also the foreign-key column below,
        // mirroring the shared PRIMARY KEY and FOREIGN KEY in the CREATE statement.
        _columnsDbPodcastEpisodeExtraInfo.put("fkPodcastEpisodeId", new TableInfo.Column("fkPodcastEpisodeId", "INTEGER", true, 1, null, 1));
        _columnsDbPodcastEpisodeExtraInfo.put("currentPosition", new TableInfo.Column("currentPosition", "INTEGER", true, 0, null, 1));
        _columnsDbPodcastEpisodeExtraInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbPodcastEpisodeExtraInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDbPodcastEpisodeExtraInfo.add(new TableInfo.ForeignKey("DbPodcastEpisode", "CASCADE", "NO ACTION", Arrays.asList("fkPodcastEpisodeId"), Arrays.asList("episodeId")));
        final HashSet<TableInfo.Index> _indicesDbPodcastEpisodeExtraInfo = new HashSet<TableInfo.Index>(1);
        _indicesDbPodcastEpisodeExtraInfo.add(new TableInfo.Index("index_DbPodcastEpisodeExtraInfo_fkPodcastEpisodeId", false, Arrays.asList("fkPodcastEpisodeId")));
        final TableInfo _infoDbPodcastEpisodeExtraInfo = new TableInfo("DbPodcastEpisodeExtraInfo", _columnsDbPodcastEpisodeExtraInfo, _foreignKeysDbPodcastEpisodeExtraInfo, _indicesDbPodcastEpisodeExtraInfo);
        final TableInfo _existingDbPodcastEpisodeExtraInfo = TableInfo.read(_db, "DbPodcastEpisodeExtraInfo");
        if (! _infoDbPodcastEpisodeExtraInfo.equals(_existingDbPodcastEpisodeExtraInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DbPodcastEpisodeExtraInfo(com.lanrero.smoothfm.database.DbPodcastEpisodeExtraInfo).\n"
                  + " Expected:\n" + _infoDbPodcastEpisodeExtraInfo + "\n"
                  + " Found:\n" + _existingDbPodcastEpisodeExtraInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDbTemDeVer = new HashMap<String, TableInfo.Column>(5);
        _columnsDbTemDeVer.put("data", new TableInfo.Column("data", "INTEGER", false, 0, null, 1));
        _columnsDbTemDeVer.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsDbTemDeVer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDbTemDeVer.put("smallText", new TableInfo.Column("smallText", "TEXT", false, 0, null, 1));
        _columnsDbTemDeVer.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbTemDeVer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbTemDeVer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbTemDeVer = new TableInfo("DbTemDeVer", _columnsDbTemDeVer, _foreignKeysDbTemDeVer, _indicesDbTemDeVer);
        final TableInfo _existingDbTemDeVer = TableInfo.read(_db, "DbTemDeVer");
        if (! _infoDbTemDeVer.equals(_existingDbTemDeVer)) {
          return new RoomOpenHelper.ValidationResult(false, "DbTemDeVer(com.lanrero.smoothfm.database.DbTemDeVer).\n"
                  + " Expected:\n" + _infoDbTemDeVer + "\n"
                  + " Found:\n" + _existingDbTemDeVer);
        }
        final HashMap<String, TableInfo.Column> _columnsDbSong = new HashMap<String, TableInfo.Column>(2);
        _columnsDbSong.put("songId", new TableInfo.Column("songId", "INTEGER", true, 1, null, 1));
        _columnsDbSong.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbSong = new TableInfo("DbSong", _columnsDbSong, _foreignKeysDbSong, _indicesDbSong);
        final TableInfo _existingDbSong = TableInfo.read(_db, "DbSong");
        if (! _infoDbSong.equals(_existingDbSong)) {
          return new RoomOpenHelper.ValidationResult(false, "DbSong(com.lanrero.smoothfm.database.DbSong).\n"
                  + " Expected:\n" + _infoDbSong + "\n"
                  + " Found:\n" + _existingDbSong);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3df6689fdfc7d80ba96af2f499f9f8bc", "01f04b3ed13876e8dda52ae58a9d368a");
    // Opens the file named in the configuration through the configured factory, with
    // RoomOpenHelper as the callback, so the delegate above runs on create, migration and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // clearAllTables later reaches the writable database through this helper via getOpenHelper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps stay empty and only the six base tables
    // listed below are tracked. A new table must be added to this list to be observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbRadio", "DbPodcast", "DbPodcastEpisode", "DbPodcastEpisodeExtraInfo", "DbTemDeVer", "DbSong");
  }

  @Override
  public void clearAllTables() {
    // A bulk delete blocks, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Children first, so the foreign keys hold while the rows go.
    try {
      // All six deletes commit together. If one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the transaction back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbPodcastEpisodeExtraInfo`");
      _db.execSQL("DELETE FROM `DbPodcastEpisode`");
      _db.execSQL("DELETE FROM `DbPodcast`");
      // DbRadio, DbTemDeVer and DbSong have no foreign keys, so their place in the order does not
      // matter.
      _db.execSQL("DELETE FROM `DbRadio`");
      _db.execSQL("DELETE FROM `DbTemDeVer`");
      _db.execSQL("DELETE FROM `DbSong`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MediaDao getDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second null
    // check inside the lock stops two threads that both saw null from creating two instances.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }
}
