/*
 * Room database holding the FileInfo table in wpsFileInfo.db, opened at most once per process
 * through a synchronized, lazily filled singleton.
 */
package com.fendanex.network.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fendanex.network.model.FileInfo;

@Database(entities = FileInfo.class, version = 1, exportSchema = false)
public abstract class WpsFileModelDatabase extends RoomDatabase {
    private static WpsFileModelDatabase instance;

    public static synchronized WpsFileModelDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so that the singleton never holds an Activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), WpsFileModelDatabase.class, "wpsFileInfo.db").build();
        }
        return instance;
    }

    public abstract WpsFileModelDao wpsFileModelDao();
}
