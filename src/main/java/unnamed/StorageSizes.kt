/*
 * Sizes of the partition that holds the app's files directory, in bytes: block count times block
 * size, either in total or available to the app.
 */
package unnamed

import android.content.Context
import android.os.StatFs

/** 内部存储（应用数据所在分区）的总大小，单位字节 */
fun Context.internalTotalSize(): Long {
    val stat = StatFs(filesDir.absolutePath)
    return stat.blockCountLong * stat.blockSizeLong
}

/** 内部存储（应用数据所在分区）的可用大小，单位字节 */
fun Context.internalAvailableSize(): Long {
    val stat = StatFs(filesDir.absolutePath)
    return stat.availableBlocksLong * stat.blockSizeLong
}
