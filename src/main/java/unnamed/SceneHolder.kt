/*
 * Holds a mutable OpenScene value that starts as OpenScene.COMMON.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class SceneHolder(
    var scene:OpenScene= OpenScene.COMMON,
)
