/*
 * Base for a future that completes from several inputs. It counts down the inputs still pending
 * and collects the exceptions seen so far in a lazily created concurrent set. Both fields are
 * changed through one shared helper chosen at class load. That helper uses atomic field updaters,
 * or falls back to synchronizing on the future if those cannot be built. Subclasses call
 * decrementRemainingAndGet as each input finishes, and getOrInitSeenExceptions when they need the
 * set, supplying its first contents through initializeSeenExceptions.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.j2objc.annotations.ReflectionSupport;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
@ReflectionSupport(value = ReflectionSupport.Level.FULL)
public abstract class FutureAggregator<OutputT> extends AbstractFuture.TrustedFuture<OutputT> {
    
    private static final Logger logger = Logger.getLogger(FutureAggregator.class.getName());

    // The names of these two fields are looked up by the field updaters below.
    @CheckForNull
    
    private volatile Set<Throwable> seenExceptions = null;
    
    /**
     * Number of inputs not yet finished; set once by the constructor and afterwards changed only
     * through the helper.
     */
    private volatile int remaining;
    
    /**
     * Shared by all instances; chosen once in the static block below.
     */
    private static final AbstractHelper helper;
    
    public FutureAggregator(int remainingFutures) {
        remaining = remainingFutures;
    }
    
    /**
     * Creates the set on first use. A fresh set is filled by the subclass, then published with
     * compare-and-set, so if several threads race only one set is installed and the others are
     * dropped.
     */
    public final Set<Throwable> getOrInitSeenExceptions() {
        
        Set<Throwable> seenExceptionsLocal = seenExceptions;
        if (seenExceptionsLocal == null) {
            
            seenExceptionsLocal = Sets.newConcurrentHashSet();
            
            initializeSeenExceptions(seenExceptionsLocal);
            helper.tryCompareAndSetSeenExceptions(this, null, seenExceptionsLocal);
            
            // Re-read after the compare-and-set so every caller returns the installed set, even
            // when another thread's set won.
            seenExceptionsLocal = seenExceptions;
            
            Objects.requireNonNull(seenExceptionsLocal);
        }
        return seenExceptionsLocal;
    }
    
    public abstract void initializeSeenExceptions(Set<Throwable> seenExceptions);
    
    /**
     * After clearing, the next getOrInitSeenExceptions builds and fills a new set.
     */
    public final void clearSeenExceptions() {
        seenExceptions = null;
    }
    
    /**
     * Atomic countdown: with remaining at 3, three calls return 2, 1 and 0, and the caller that
     * sees 0 is the one that handled the last input.
     */
    public final int decrementRemainingAndGet() {
        return helper.decrementRemainingAndGet(this);
    }
    
    public abstract static class AbstractHelper {

        /**
         * The private constructor keeps the two nested helpers as the only implementations.
         */
        private AbstractHelper() {
        }
        
        public abstract void tryCompareAndSetSeenExceptions(FutureAggregator<?> future, @CheckForNull Set<Throwable> expect, Set<Throwable> update);
        
        public abstract int decrementRemainingAndGet(FutureAggregator<?> future);
    }
    
    public static final class SynchronizedHelper extends AbstractHelper {

        private SynchronizedHelper() {
        }

        @Override
        public void tryCompareAndSetSeenExceptions(FutureAggregator<?> future, @CheckForNull Set<Throwable> expect, Set<Throwable> update) {
            // Locks the future itself, so both helper methods are mutually exclusive on one
            // instance.
            synchronized (future) {
                if (future.seenExceptions == expect) {
                    future.seenExceptions = update;
                }
            }
        }
        
        @Override
        public int decrementRemainingAndGet(FutureAggregator<?> future) {
            synchronized (future) {
                future.remaining--;
                return future.remaining;
            }
        }
    }
    
    public static final class AtomicHelper extends AbstractHelper {
        
        public final AtomicReferenceFieldUpdater<FutureAggregator<?>, Set<Throwable>> seenExceptionsUpdater;
        
        public final AtomicIntegerFieldUpdater<FutureAggregator<?>> remainingUpdater;
        
        @SuppressWarnings({"rawtypes", "unchecked"})
        public AtomicHelper(
                AtomicReferenceFieldUpdater seenExceptionsUpdater,
                AtomicIntegerFieldUpdater remainingUpdater) {
            this.seenExceptionsUpdater = seenExceptionsUpdater;
            this.remainingUpdater = remainingUpdater;
        }
        
        @Override
        public void tryCompareAndSetSeenExceptions(FutureAggregator<?> future, @CheckForNull Set<Throwable> expect, Set<Throwable> update) {
            // The result is ignored: a failed swap means another set is already in place, which
            // the caller re-reads.
            seenExceptionsUpdater.compareAndSet(future, expect, update);
        }
        
        @Override
        public int decrementRemainingAndGet(FutureAggregator<?> future) {
            return remainingUpdater.decrementAndGet(future);
        }
    }
    
    static {
        // Updater creation looks the fields up by name and type, so renaming or retyping
        // seenExceptions or remaining makes it throw. In that case the synchronized helper is
        // used, and the failure is logged as SEVERE after helper is assigned.
        Throwable thrownReflectionFailure = null;
        AbstractHelper helperLocal;
        try {
            helperLocal = new AtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(FutureAggregator.class, Set.class, "seenExceptions"),
                    AtomicIntegerFieldUpdater.newUpdater(FutureAggregator.class, "remaining"));
        } catch (Throwable reflectionFailure) {
            helperLocal = new SynchronizedHelper();
            thrownReflectionFailure = reflectionFailure;
        }
        helper = helperLocal;
        if (thrownReflectionFailure != null) {
            logger.log(Level.SEVERE, "SafeAtomicHelper is broken!", thrownReflectionFailure);
        }
        
    }
}
