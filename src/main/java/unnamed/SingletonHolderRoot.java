/*
 * Provides one shared instance of this AdManagerBase subclass, created when the nested holder
 * class is first initialized. Both public getInstance methods return that same object, and the
 * constructor is private.
 */
package unnamed;

public class SingletonHolderRoot extends AdManagerBase {

    public static class SingletonHolder {
        private static final SingletonHolderRoot INSTANCE = new SingletonHolderRoot();

        public static SingletonHolderRoot getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }

    public static SingletonHolderRoot getInstance() {
        return SingletonHolderRoot.SingletonHolder.getInstance();
    }

    private SingletonHolderRoot() {
        super();
    }


}
