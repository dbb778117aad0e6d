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
    
    private volatile Set<Throwable> 犭惽惽犭惽 = null;
    
    private volatile int 惽惽犭巼惽昰惽;
    
    private static final AbstractHelper helper;
    
    public FutureAggregator(int remainingFutures) {
        惽惽犭巼惽昰惽 = remainingFutures;
    }
    
    public final Set<Throwable> getOrInitSeenExceptions() {
        
        Set<Throwable> seenExceptionsLocal = 犭惽惽犭惽;
        if (seenExceptionsLocal == null) {
            
            seenExceptionsLocal = Sets.newConcurrentHashSet();
            
            initializeSeenExceptions(seenExceptionsLocal);
            helper.tryCompareAndSetSeenExceptions(this, null, seenExceptionsLocal);
            
            seenExceptionsLocal = 犭惽惽犭惽;
            
            Objects.requireNonNull(seenExceptionsLocal);
        }
        return seenExceptionsLocal;
    }
    
    public abstract void initializeSeenExceptions(Set<Throwable> seenExceptions);
    
    public final void clearSeenExceptions() {
        犭惽惽犭惽 = null;
    }
    
    public final int decrementRemainingAndGet() {
        return helper.decrementRemainingAndGet(this);
    }
    
    public abstract static class AbstractHelper {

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
            synchronized (future) {
                if (future.犭惽惽犭惽 == expect) {
                    future.犭惽惽犭惽 = update;
                }
            }
        }
        
        @Override
        public int decrementRemainingAndGet(FutureAggregator<?> future) {
            synchronized (future) {
                future.惽惽犭巼惽昰惽--;
                return future.惽惽犭巼惽昰惽;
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
            seenExceptionsUpdater.compareAndSet(future, expect, update);
        }
        
        @Override
        public int decrementRemainingAndGet(FutureAggregator<?> future) {
            return remainingUpdater.decrementAndGet(future);
        }
    }
    
    static {
        Throwable thrownReflectionFailure = null;
        AbstractHelper helperLocal;
        try {
            helperLocal = new AtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(FutureAggregator.class, Set.class, "\u72ad\u60fd\u60fd\u72ad\u60fd"),
                    AtomicIntegerFieldUpdater.newUpdater(FutureAggregator.class, "\u60fd\u60fd\u72ad\u5dfc\u60fd\u6630\u60fd"));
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
