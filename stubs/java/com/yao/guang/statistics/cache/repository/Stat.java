// Stand-in for the maker SDK's cached statistics event (com.yao.guang.statistics.cache.repository.Stat), written from the callers.
package com.yao.guang.statistics.cache.repository;

/** A statistics event kept in the local cache until it is uploaded (a row of the stat table). */
public class Stat {
    public long id;
    public String sessionId;
    public String eventName;
    /** The event's properties as JSON text. */
    public String content;
    /** When it was cached (ms). */
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;

    public Stat() {
    }
}
