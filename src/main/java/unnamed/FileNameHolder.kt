/*
 * Holds a single file name that can be changed after creation.
 */
package unnamed

data class FileNameHolder(
    var fileName:String,
)
