package unnamed

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class DefaultBuiltIns(createBuiltInsModule: Boolean = true) : BuiltInsInternals(LockBasedStorageManager("DefaultBuiltIns")) {
  init {
    if (createBuiltInsModule) {
      initialize(false)
    }
  }

  companion object {
    @JvmStatic
    val instance: DefaultBuiltIns = DefaultBuiltIns()
  }
}
