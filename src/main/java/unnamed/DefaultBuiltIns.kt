/*
 * Built-ins backed by their own lock-based storage manager; by default the constructor creates the
 * built-ins module at once, and one shared instance is exposed statically.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class DefaultBuiltIns(createBuiltInsModule: Boolean = true) : KotlinBuiltIns(LockBasedStorageManager("DefaultBuiltIns")) {
  init {
    if (createBuiltInsModule) {
      createBuiltInsModule(false)
    }
  }

  companion object {
    @JvmStatic
    val instance: DefaultBuiltIns = DefaultBuiltIns()
  }
}
