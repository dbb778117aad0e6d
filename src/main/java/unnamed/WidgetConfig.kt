/*
 * Room entity holding one desktop widget's settings: a generated primary key, the widget code in
 * id, and type-specific settings kept as a JSON string in config. parseConfig and
 * setConfigFromObject convert that string to and from an object through Gson. A failed parse
 * yields null instead of throwing. ExecInfo reads id and vipFeatures, and nested objects group
 * category and status constants.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

@Entity
data class WidgetConfig(
    @PrimaryKey(autoGenerate = true)
    var primaryId: Int = 0,
    // 桌面挂件ID, 对应 WidgetType 的 code
    var id: String = "",
    // 挂件名称
    var name: String = "",
    // 挂件类目
    var category: String = "",

    /**
     * 配置数据,根据实际业务存储必要数据
     *
     * 通过 [parseConfig] 转换为实体类对象 [setConfigFromObject] 设置实体类
     */
    var config: String = "",
    // 会员权益
    var vipFeatures: Int = Status.TWO,
    var status: Int = Status.ZERO
) : ExecInfo {

    /**
     * Room uses the primary constructor; this one gives primaryId 0, which autoGenerate treats as
     * not yet assigned.
     */
    @Ignore
    constructor() : this(0)

    /**
     * Builds an unsaved config for one widget code, with every other field at its default.
     */
    @Ignore
    constructor(code: String) : this(id = code)

    // 挂件ID (WidgetType 的 code) 的另一称呼
    val code: String
        get() = id

    /**
     * Reads the same field as id and code.
     */
    val type: String
        get() = id

    override fun getExecId(): String = id

    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * 将配置解析为实体对象
     */
    fun <T> parseConfig(c: Class<T>): T? {
        // Any exception from Gson, such as malformed JSON, is printed and becomes null, letting
        // the caller fall back to a default as the dinosaur provider does.
        return try {
            GsonUtils.fromJson(config, c)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun hasConfig(): Boolean {
        return config != StringDecoder.decrypt("")
    }

    /**
     * 将实体类对象设置为当前 config 属性
     */
    fun <T> setConfigFromObject(t: T) {
        // Replaces the whole config string with the JSON of t.
        config = GsonUtils.toJson(t)
    }

    object Category {
        @JvmField
        val FIRST: String = StringDecoder.decrypt("")

        @JvmField
        val SECOND: String = StringDecoder.decrypt("")

        @JvmField
        val THIRD: String = StringDecoder.decrypt("")

        @JvmField
        val FOURTH: String = StringDecoder.decrypt("")

        @JvmField
        val FIFTH: String = StringDecoder.decrypt("")

        @JvmField
        val SIXTH: String = StringDecoder.decrypt("")

        @JvmField
        val SEVENTH: String = StringDecoder.decrypt("")
    }

    /**
     * Integer flags; vipFeatures defaults to TWO and status to ZERO.
     */
    object Status {
        const val ZERO = 0
        const val ONE = 1
        const val TWO = 2
    }

}
