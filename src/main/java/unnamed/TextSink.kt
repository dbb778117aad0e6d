package unnamed

interface TextSink {
    fun write(text: String)
    fun close()
}
