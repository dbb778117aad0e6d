// Stand-in for the Rangers AppLog SDK's exposure trigger type (com.bytedance.bdtracker.v0).
package com.bytedance.bdtracker;

public enum v0 {
    NOT_EXPOSURE
}
