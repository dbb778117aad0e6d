/*
 * Abstract destination for characters: a subclass supplies a new Writer from openWriter, and each
 * write method opens its own writer, writes, flushes and closes it within one call. Each method
 * registers its writer with a Guava Closer, so an exception thrown while writing is rethrown as
 * the primary error and exceptions from closing are added to it rather than replacing it.
 */
package unnamed;

import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import com.google.common.base.Preconditions;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.io.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
public abstract class CharSink {

  public abstract Writer openWriter() throws IOException;

  /**
   * Returns the writer unchanged if it is already a BufferedWriter, so buffering is never layered
   * twice.
   */
  public Writer openBufferedWriter() throws IOException {
    Writer writer = openWriter();
    return (writer instanceof BufferedWriter)
        ? (BufferedWriter) writer
        : new BufferedWriter(writer);
  }

  public void write(CharSequence charSequence) throws IOException {
    Preconditions.checkNotNull(charSequence);

    Closer closer = Closer.create();
    try {
      Writer out = closer.register(openWriter());
      out.append(charSequence);
      // Flushing inside the try means a flush failure reaches closer.rethrow as the primary
      // exception instead of first appearing during close.
      out.flush();
    } catch (Throwable e) {
      throw closer.rethrow(e);
    } finally {
      closer.close();
    }
  }

  /**
   * Every line, including the last, is followed by the separator: ["a", "b"] with "\n" writes
   * "a\nb\n". An empty iterable still opens and closes the writer but writes nothing.
   */
  public void writeLines(Iterable<? extends CharSequence> lines, String lineSeparator)
      throws IOException {
    Preconditions.checkNotNull(lines);
    Preconditions.checkNotNull(lineSeparator);

    Closer closer = Closer.create();
    try {
      Writer out = closer.register(openBufferedWriter());
      for (CharSequence line : lines) {
        out.append(line).append(lineSeparator);
      }
      out.flush();
    } catch (Throwable e) {
      throw closer.rethrow(e);
    } finally {
      closer.close();
    }
  }

  public void writeLines(Iterable<? extends CharSequence> lines) throws IOException {
    // Uses the platform separator from the line.separator system property.
    writeLines(lines, System.getProperty("line.separator"));
  }

  @CanIgnoreReturnValue
  public long writeFrom(Readable readable) throws IOException {
    Preconditions.checkNotNull(readable);

    Closer closer = Closer.create();
    try {
      Writer out = closer.register(openWriter());
      // The count returned by CharStreams.copy is the number of characters transferred, and it
      // becomes this method's return value.
      long written = CharStreams.copy(readable, out);
      out.flush();
      return written;
    } catch (Throwable e) {
      throw closer.rethrow(e);
    } finally {
      closer.close();
    }
  }
}
