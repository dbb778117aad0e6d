// Stand-in for the maker SDK's banner image style marker (com.yao.guang.pack.view.banner_render.ImageStyle), written from the callers.
package com.yao.guang.pack.view.banner_render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds a banner render's image style. */
@Retention(RetentionPolicy.SOURCE)
public @interface ImageStyle {
}
