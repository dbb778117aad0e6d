/*
 * Builds an uncaught-exception handler that logs the failure at SEVERE level and then ends the
 * process with status 1. exitingUncaughtExceptionHandler binds it to the current Runtime, while
 * the public constructor accepts any Runtime instance.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class ExitingHandlers {

    /**
     * A private constructor: the class only offers the static factory.
     */
    private ExitingHandlers() {
    }

    public static Thread.UncaughtExceptionHandler exitingUncaughtExceptionHandler() {
        return new ExitingUncaughtExceptionHandler(Runtime.getRuntime());
    }

    @VisibleForTesting
    public static final class ExitingUncaughtExceptionHandler
            implements Thread.UncaughtExceptionHandler {

        private static final Logger logger = Logger.getLogger(ExitingUncaughtExceptionHandler.class.getName());
        private final Runtime runtime;

        public ExitingUncaughtExceptionHandler(Runtime runtime) {
            this.runtime = runtime;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            // Logging can itself throw. In that case both messages go to stderr, and the finally
            // block makes sure exit still runs even if printing fails.
            try {
                logger.log(
                        Level.SEVERE,
                        String.format(Locale.ROOT, "Caught an exception in %s.  Shutting down.", thread),
                        error);
            } catch (Throwable errorInLogging) {
                try {
                    System.err.println(error.getMessage());
                    System.err.println(errorInLogging.getMessage());
                } finally {
                    runtime.exit(1);
                }
                return;
            }
            // Reached once logging has succeeded.
            runtime.exit(1);
        }
    }
}
