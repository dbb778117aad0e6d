/*
 * Room database that stores WidgetConfig and AppWidgetIds rows and hands out their two DAOs. A
 * single app-wide instance is built lazily from the application context the first time getInstance
 * is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetIds
import unnamed.BaseChunkDao
import unnamed.ConfigDao
import unnamed.WidgetConfig
import unnamed.StringDecoder

@Database(
    entities = [WidgetConfig::class, AppWidgetIds::class], version = 1, exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun getWidgetDao() : BaseChunkDao
    abstract fun getWidgetConfigDao() : ConfigDao

    companion object {
        /**
         * The private property's getter would compile to getInstance() and clash with the function
         * below, so it is given another JVM name.
         */
        @get:JvmName("lazyInstance")
        private val instance : AppWidgetDatabase by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            // Any schema version change drops and recreates the tables instead of migrating them,
            // and queries are allowed on the main thread.
            Room.databaseBuilder(
                MainApplication.instance ,
                AppWidgetDatabase::class.java ,
                StringDecoder.decode("")
            ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
        }

        fun getInstance() : AppWidgetDatabase {
            return instance
        }
    }
}
