/*
 * Reports onSuccess(0) to whatever callback the shared Ref holds at invoke time; a null element is
 * skipped.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.CommonCallBack

class PayCommonCallbackAction(private val commonCallBackRef: Ref.ObjectRef<CommonCallBack<Int, Int>?>) :
    Function0<Unit> {
    override fun invoke() {
        commonCallBackRef.element?.onSuccess(0)
    }
}
