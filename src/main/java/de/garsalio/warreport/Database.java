/*
 * Supplies a single Room database, built on first request from the application context so no
 * activity is held. The getter is synchronized so concurrent first calls build only one instance.
 * An unmigrated schema change discards stored data.
 */
package de.garsalio.warreport;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class Database extends RoomDatabase {

    private static Database instance;

    public static synchronized Database getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            instance = Room.databaseBuilder(applicationContext, Database.class, "database")
                    .fallbackToDestructiveMigration()
                    .build();
        }

        return instance;
    }

    public abstract ClanDao clanDao();
    public abstract CWLDao cwlDao();
}
