/*
 * Holds the settings for one ad load request and a nested mutable progress record. Lombok's @Data
 * generates the accessors, equals, hashCode and toString for both classes. copy() duplicates the
 * request field by field, but references stay shared.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Data;

@Data
public class RequestConfig {

    private AdLoadController label;

    private int limit;

    private String url;

    private String title;

    @Nullable
    private AdListener callback;

    private Context context;

    private AdContainer listener;

    private String path;

    private int total;

    private String version;

    private boolean enabled;

    private String key;

    private int offset;

    private boolean visible;

    private int sequence;

    private TaskState state;

    @Data
    public static class TaskState {

        /**
         * volatile, so a thread reading count sees the latest write without taking the lock.
         */
        private volatile int count = 0;

        private int index;

        private AdPoolSpec token;

        private long timestamp;

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * synchronized because count++ is a separate read, add and write, which volatile alone
         * does not make atomic.
         */
        public synchronized void increment() {
            count++;
        }

    }

    // Shallow copy; offset is not carried over.
    public RequestConfig copy() {
        RequestConfig copy = new RequestConfig();
        copy.label = this.label;
        copy.limit = this.limit;
        copy.url = this.url;
        copy.title = this.title;
        copy.callback = this.callback;
        copy.context = this.context;
        copy.listener = this.listener;
        copy.path = this.path;
        copy.total = this.total;
        copy.version = this.version;
        copy.enabled = this.enabled;
        copy.key = this.key;
        copy.visible = this.visible;
        copy.sequence = this.sequence;
        // Only the reference is copied, so the copy and the original share one TaskState and see
        // each other's count changes.
        copy.state = this.state;
        copy.fillAdTargetNum = this.fillAdTargetNum;
        return copy;
    }

    /** How many ads the load should fill. */
    private int fillAdTargetNum;
}
