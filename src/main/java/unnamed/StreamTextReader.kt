package unnamed

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset

/**
 * Reads text from a stream one line at a time, taking no byte past the line's end.
 */
object StreamTextReader {

    /**
     * Reads the next line of [inputStream] decoded with [charset], without its line terminator
     * ("\n" or "\r\n"); null when the stream is already at its end.
     */
    fun readText(inputStream: InputStream, charset: Charset): String? {
        val bytes = ByteArrayOutputStream()
        var read = inputStream.read()
        if (read == -1) return null
        while (read != -1 && read != '\n'.code) {
            bytes.write(read)
            read = inputStream.read()
        }
        var line = String(bytes.toByteArray(), charset)
        if (line.endsWith('\r')) {
            line = line.substring(0, line.length - 1)
        }
        return line
    }
}
