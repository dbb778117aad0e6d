// Stand-in for the maker SDK's statistics cache database (com.yao.guang.statistics.cache.repository.StatDatabase), written from the callers.
package com.yao.guang.statistics.cache.repository;

import androidx.room.RoomDatabase;

import unnamed.StatDao;

/** The Room database that holds the statistics events waiting for upload (one table, see {@link StatDatabase_Impl}). */
public abstract class StatDatabase extends RoomDatabase {
    public abstract StatDao dao();
}
