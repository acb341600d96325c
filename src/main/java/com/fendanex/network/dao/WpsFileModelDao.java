package com.fendanex.network.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fendanex.network.model.FileInfo;

import java.util.List;

@Dao
public interface WpsFileModelDao {

    /** Newest first, the order the file tabs show. */
    @Query("SELECT * FROM FileInfo ORDER BY createTime DESC")
    List<FileInfo> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FileInfo> files);

    @Delete
    void delete(FileInfo file);

    /** Stores the file whether or not its row exists yet (callers pass files just created). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void update(FileInfo file);
}
