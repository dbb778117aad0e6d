// Stand-in for the Rangers AppLog SDK's Level: how strong an id is asked for.
package com.bytedance.applog;

public enum Level {
    L0
}
