/*
 * An Observable whose notifyObservers(arg) sets its changed flag before delegating.
 */
package unnamed;

import java.util.Observable;

/**
 * 广告链状态的被观察者：每次通知都会送达观察者。
 */
public class AdStateObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        // Observable returns at once unless this flag is set, and the no-argument form also lands
        // here.
        setChanged();
        super.notifyObservers(arg);
    }
}
