// Stand-in for MMKV's MMKVLogLevel (the served MMKV needs a native library the JVM host cannot load).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug
}
