// Stand-in for the maker SDK's ad format enum (com.yao.guang.adcore.global.AdSourceType), written from the callers.
package com.yao.guang.adcore.global;

/** The format of an ad a source loads. */
public enum AdSourceType {
    ERROR,
    SPLASH,
    FEED,
    INTERACTION,
    FULL_VIDEO,
    REWARD_VIDEO
}
