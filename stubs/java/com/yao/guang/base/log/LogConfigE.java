// Stand-in for the maker SDK's log switch type (com.yao.guang.base.log.LogConfigE), written from the callers.
package com.yao.guang.base.log;

/** A log channel that can be turned on; the app's config hands an array of them to its log manager (none is named here). */
public enum LogConfigE {
}
