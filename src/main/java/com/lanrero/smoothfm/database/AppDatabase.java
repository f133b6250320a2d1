package com.lanrero.smoothfm.database;

import android.content.Context;

import app.data.AppDatabase2;

import c.y.i_2;
import c.y.j_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppDatabase extends j_2 {

  public static volatile AppDatabase instance;
  /**
   * Shared pool of four threads for database work.
   */
  public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static j_2.b_2 openCallback = new j_2.b_2() {
        @Override
        public void c(c.a0.a.b_2 db) {
            super.c(db);
           l.a.a.e("Database open");
           // Runs off the open callback's thread; getInstance() may still be null here if the open
           // happens during buildDatabase before instance is assigned.
           executor.execute(() -> AppDatabase.getInstance().getDao());
        }
    };

  /**
   * Returns null until getDatabase has been called once.
   */
  public static AppDatabase getInstance() {
    return instance;
  }
    public abstract AppDatabase2 getDao();


  public static AppDatabase buildDatabase(Context context) {
      j_2.a builder = i_2.a(context.getApplicationContext(), AppDatabase.class, "StationData2021.db");
      builder.a(openCallback);
      builder.e();
      return (AppDatabase) builder.d();
  }
    /**
     * Double-checked locking; the volatile instance keeps other threads from seeing a partly built
     * database. The first caller's context decides the database, and only its application context
     * is kept.
     */
    public static AppDatabase getDatabase(Context context) {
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
