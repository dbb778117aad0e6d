/*
 * Holds a download's URL, target file path and file name, all mutable.
 */
package unnamed

data class DownloadTask3(var downloadUrl: String, var targetFilePath: String, var fileName: String)
