/*
 * Provides the Room database as a process-wide singleton. getDatabase builds it once under a class
 * lock, while getInstance only returns the stored reference, which stays null until getDatabase
 * has run. Each open triggers a background DAO lookup on a shared pool.
 */
package com.lanrero.smoothfm.database;

import android.content.Context;

import app.data.MediaDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppDatabase extends RoomDatabase {

  /**
   * volatile makes the instance written inside the lock visible to threads that read it in the
   * unlocked first check.
   */
  public static volatile AppDatabase instance;
  /**
   * Shared pool of four threads for background database work.
   */
  public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static RoomDatabase.Callback openCallback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
           Timber.d("Database open");
           // Runs on the pool rather than the opening thread, and relies on instance already being
           // assigned, since getInstance never builds the database.
           executor.execute(() -> AppDatabase.getInstance().getDao());
        }
    };

  public static AppDatabase getInstance() {
    return instance;
  }
    public abstract MediaDao getDao();


  public static AppDatabase buildDatabase(Context context) {
      RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "StationData2021.db");
      builder.addCallback(openCallback);
      // When no migration path exists for the stored schema version, Room drops and recreates the
      // tables, losing stored data.
      builder.fallbackToDestructiveMigration();
      return builder.build();
  }
    public static AppDatabase getDatabase(Context context) {
        // The outer check skips the lock once the database is built; the inner one keeps two
        // threads that both saw null from building it twice.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = buildDatabase(context);
                }
            }
        }
        return instance;
    }

}
