/*
 * Normalizes a path and a base, then computes the path relative to the base with Path.relativize.
 * It throws IllegalArgumentException when the base's leading parent segments are not matched in
 * the path.
 */
package unnamed

import java.nio.file.Path
import java.nio.file.Paths

object PathRelativizer {

    private val EMPTY_PATH: Path = Paths.get("")
    private val PARENT_PATH: Path = Paths.get("..")

    fun relativize(path: Path, base: Path): Path {
        val left = base.normalize()
        var right = path.normalize()
        var result = left.relativize(right)

        // Every leading ".." of the base must be matched by a ".." of the path
        var i = 0
        val min = Math.min(left.nameCount, right.nameCount)
        while (i < min) {
            if (left.getName(i) != PARENT_PATH) {
                break
            }
            if (right.getName(i) != PARENT_PATH) {
                throw IllegalArgumentException("Unable to compute relative path")
            }
            i++
        }

        // When the base normalizes to the empty path and differs from the path, the normalized
        // path is returned unchanged, so base "" with path "a/b" gives "a/b".
        if (right == left || left != EMPTY_PATH) {
            val relativeStr = result.toString()
            if (relativeStr.startsWith(result.fileSystem.separator)) {
                // Strip the separator from the relative path string
                right = result.fileSystem.getPath(result.toString().drop(result.fileSystem.separator.length))
            } else {
                right = result
            }
        }
        return right
    }

}
