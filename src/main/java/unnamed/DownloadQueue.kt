/*
 * Runs file downloads one at a time through FileDownloader, taking the most recently enqueued task
 * first. enqueue inserts at the head of pendingTasks and starts processing only when nothing is
 * running. Each completed or failed download calls processNext again, which chains through the
 * queue until it is empty and then clears running. enqueuedKeys remembers every savePath and url
 * pair already taken, so duplicates are skipped until clearAll.
 */
package unnamed

import android.text.TextUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.io.File
import java.util.Collections
import java.util.LinkedList

class DownloadQueue {
    private var running = false
    private val pendingTasks: MutableList<DownloadTask> = Collections.synchronizedList(ArrayList())
    /**
     * Keys stay here after success, so the same path and url pair is not downloaded twice until
     * clearAll; only the error callback removes one.
     */
    private val enqueuedKeys = LinkedList<String>()

    fun clearAll() {
        pendingTasks.clear()
        enqueuedKeys.clear()
    }

    private fun processNext() {
        val task = pollTask()
        if (task == null) {
            running = false
            return
        }
        running = true
        val queueKey = keyOf(task)
        // Duplicates, and tasks whose url is null or empty, are skipped by recursing straight to
        // the next task.
        if (enqueuedKeys.contains(queueKey) || TextUtils.isEmpty(task.url)) {
            log(StringDecoder.decode("") + task.savePath)
            processNext()
            return
        }

        enqueuedKeys.add(queueKey)
        val dest = task.savePath
        // With isReuse, an existing file at savePath counts as done and no download starts; its
        // key stays recorded.
        if (task.isReuse) {
            if (File(dest).exists()) {

                log(StringDecoder.decode("") + task.savePath)
                processNext()
                return
            }
        }

        FileDownloader.getImpl().create(task.url)
            .setPath(dest)
            .setListener(object : FileDownloadListener() {
                override fun progress(download: BaseDownloadTask?, current: Int, total: Int) {
                    log(StringDecoder.decode("") + task.url + StringDecoder.decode("") + current + "/" + total)
                }

                override fun paused(download: BaseDownloadTask?, current: Int, total: Int) {}
                override fun pending(download: BaseDownloadTask?, current: Int, total: Int) {
                    log(StringDecoder.decode(""))
                }

                override fun error(download: BaseDownloadTask?, e: Throwable?) {
                    log(StringDecoder.decode("") + task.url)
                    // Allow the same task to be queued again after a failure
                    enqueuedKeys.remove(queueKey)
                    processNext()
                }

                override fun completed(download: BaseDownloadTask?) {
                    log(StringDecoder.decode("") + task.url + ")")
                    processNext()
                }

                override fun warn(download: BaseDownloadTask?) {}
            })
            .start()
    }

    fun enqueue(task: DownloadTask) {
        // Inserting at index 0 makes the queue last in, first out: with A running, enqueuing B
        // then C leaves [C, B], so C downloads next.
        pendingTasks.add(0, task)
        if (!running) {
            processNext()
        }
    }

    private fun log(msg: String) {
        Tag.COMMON.log(msg, StringDecoder.decode(""))
    }

    private fun keyOf(task: DownloadTask): String = "${task.savePath}_${task.url}"

    private fun pollTask(): DownloadTask? {
        return if (pendingTasks.isNotEmpty()) pendingTasks.removeAt(0) else null
    }
}
