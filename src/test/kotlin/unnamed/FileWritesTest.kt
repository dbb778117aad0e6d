/*
 * Checks two file helpers against real files in Robolectric's sandboxed directories. FileSplitter
 * plans, splits and merges a small file, and FileUtils2 writes text, appends to it and reads it
 * back.
 */
package unnamed

import android.os.Environment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The file helpers' rules: a file split into a folder merges back into the same bytes; a text write that succeeds says so. */
@RunWith(RobolectricTestRunner::class)
class FileWritesTest {
    @Test
    fun splitPartsMergeBackIntoTheSource() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val bytes = ByteArray(10) { it.toByte() }
        val src = File(dir, "src.bin").apply { writeBytes(bytes) }
        // The merge input is rebuilt from plan.parts in plan order, with each part file named from
        // the source name, so the merged bytes must come back as 0 through 9.
        val plan = FileSplitter.planSplit(src, 2, 1)
        val parts = File(dir, "parts")

        assertTrue(FileSplitter.splitToFolder(src, plan, parts.path))
        val merged = File(dir, "merged.bin")
        assertTrue(FileSplitter.mergeFiles(merged, plan.parts.map { File(parts, it.partFileName(src.name)) }))
        assertArrayEquals(bytes, merged.readBytes())
    }

    @Test
    fun writeAndAppendReportSuccess() {
        val app = RuntimeEnvironment.getApplication()
        // The external storage root is created first so that the text write has an existing folder
        // to land in.
        Environment.getExternalStorageDirectory().mkdirs()

        assertTrue(FileUtils2.writeFile(app, "note.txt", "a"))
        assertTrue(FileUtils2.appendFile(app, "note.txt", "b", ""))
        // The result "ab" shows that the append places "b" right after "a", with nothing added for
        // the empty fourth argument.
        assertEquals("ab", FileUtils2.readExternalFile(app, "note.txt"))
    }
}
