// Stand-in for the maker SDK's banner video mode marker (com.yao.guang.pack.view.banner_render.VideoMode), written from the callers.
package com.yao.guang.pack.view.banner_render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds how a banner render shows a video. */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoMode {
}
