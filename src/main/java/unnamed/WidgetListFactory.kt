/*
 * Supplies rows for a collection widget as a RemoteViewsService.RemoteViewsFactory. onCreate fills
 * a fixed list of ten labels, getViewAt builds each row's RemoteViews with a fill-in intent
 * carrying the row position, and onDestroy empties the list. onDataSetChanged does not reload
 * anything, so rows stay as they were created.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.thorough.ttbz.R

import java.util.ArrayList

class WidgetListFactory(private val context: Context, intent: Intent) :
    RemoteViewsService.RemoteViewsFactory {

    private val items: MutableList<ListItem> = ArrayList()
    /**
     * Read once in init from the creating intent, defaulting to 0 when the extra is absent.
     */
    private val extraIndex: Int

    override fun onCreate() {
        // Builds the labels "0!" through "9!", one per row index.
        for (i in 0 until ITEM_COUNT) {
            items.add(ListItem(i.toString() + "!"))
        }
        try {
            // Pauses three seconds before onCreate returns; on interruption the stack trace is
            // printed and the method returns normally.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDataSetChanged() {
    }

    override fun onDestroy() {
        items.clear()
    }

    /**
     * Returns the constant rather than items.size, so getViewAt relies on onCreate having filled
     * exactly this many items.
     */
    override fun getCount(): Int {
        return ITEM_COUNT
    }

    /**
     * The fill-in intent is merged by the framework into the pending intent template set on the
     * widget's collection view, so a click delivers this row's position.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.test_widget_item)
        views.setTextViewText(R.id.widget_item, items[position].text)
        val extras = Bundle()
        extras.putInt(StringDecoder.decode(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        views.setOnClickFillInIntent(R.id.widget_item, fillInIntent)
        return views
    }

    /**
     * Returning null lets the framework show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids equal positions and never change, which matches hasStableIds returning true.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Runs when the object is constructed, so extraIndex is set before any factory callback.
     */
    init {
        this.extraIndex = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    companion object {
        private const val ITEM_COUNT = 10
    }
}
