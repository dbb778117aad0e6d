package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * Runs the magic preview on the make page: lists the magic's elements in the panel under the
 * preview (the first one chosen), lets the user choose another, and keeps the drawing surface going.
 */
class MagicController(
    private val panel: View,
    private val elements: ArrayList<ElementBean>,
    private val surfaceView: GLSurfaceView
) {

    private val adapter = ElementAdapter()

    fun start() {
        panel.findViewById<RecyclerView>(R.id.recyclerViewElements)?.let { list ->
            list.layoutManager = LinearLayoutManager(panel.context, RecyclerView.HORIZONTAL, false)
            list.adapter = adapter
            list.visibility = View.VISIBLE
        }
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.updateSelectedPosition(position)
        }
        surfaceView.onResume()
    }
}
