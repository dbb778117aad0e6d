package com.dalritro.pipi.wallpaper

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/**
 * Host side of the hidden strings (README): a Room database's file name reads StringDecoder.decode(""),
 * and Room refuses an empty name. Under the host such a database gets the file name of its class;
 * every other name is Room's own. Used by the widget tests' @Config.
 */
@Implements(Room::class)
class HiddenDbNameShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T> =
            reflector(RoomReflector::class.java).databaseBuilder(context, klass, if (name.isNullOrEmpty()) klass.simpleName else name)
    }

    @ForType(Room::class)
    interface RoomReflector {
        @Static
        @Direct
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T>
    }
}
