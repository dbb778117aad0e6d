/*
 * Maps string codes to mipmap drawable ids and rewrites icon aliases, each through a Kotlin when
 * whose branch keys come from StringDecoder.decode. Branches are tried top to bottom and the first
 * equal key wins, so keys are decoded again on every call until one matches. Unmatched input never
 * throws: the icon methods fall back to a fixed resource and resolveAlias to the caller's
 * realIcon.
 */
package unnamed

import com.thorough.ttbz.R

 object IconResolver {

    /**
     * Returns the drawable for an alias; anything unmatched gets adv, the same resource as the
     * first branch, so an unknown alias looks like that first entry.
     */
    fun getIconRes(alias: String): Int {
        return when (alias) {
            StringDecoder.decode("") -> R.mipmap.adv
            StringDecoder.decode("") -> R.mipmap.adu
            StringDecoder.decode("") -> R.mipmap.adw
            StringDecoder.decode("") -> R.mipmap.adx
            StringDecoder.decode("") -> R.mipmap.adz
            StringDecoder.decode("") -> R.mipmap.ady
            StringDecoder.decode("") -> R.mipmap.ae5
            StringDecoder.decode("") -> R.mipmap.ae6
            StringDecoder.decode("") -> R.mipmap.ae7
            StringDecoder.decode("") -> R.mipmap.ae1
            StringDecoder.decode("") -> R.mipmap.ae3
            StringDecoder.decode("") -> R.mipmap.ae4
            StringDecoder.decode("") -> R.mipmap.ae2
            StringDecoder.decode("") -> R.mipmap.ae0
            else -> R.mipmap.adv
        }
    }

    /**
     * Returns a replacement alias when currentIcon matches one of the listed keys, otherwise
     * passes realIcon through unchanged.
     */
    fun resolveAlias(currentIcon: String, realIcon: String): String {
        return when (currentIcon) {
            // Three keys share one result here; if the same key also appears in a later branch,
            // only this earlier branch is ever reached.
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> realIcon
        }
    }

    /**
     * Day variant, where several codes share a drawable (te twice, tg three times, t7 twice) and
     * any unmatched code also gets t7.
     */
    fun getDayIconRes(conditionCode: String): Int {
        return when (conditionCode) {
            StringDecoder.decode("") -> R.mipmap.tl
            StringDecoder.decode("") -> R.mipmap.tb
            StringDecoder.decode("") -> R.mipmap.tc
            StringDecoder.decode("") -> R.mipmap.td
            StringDecoder.decode("") -> R.mipmap.tg
            StringDecoder.decode("") -> R.mipmap.th
            StringDecoder.decode("") -> R.mipmap.t8
            StringDecoder.decode("") -> R.mipmap.te
            StringDecoder.decode("") -> R.mipmap.te
            StringDecoder.decode("") -> R.mipmap.tg
            StringDecoder.decode("") -> R.mipmap.ti
            StringDecoder.decode("") -> R.mipmap.t9
            StringDecoder.decode("") -> R.mipmap.t7
            StringDecoder.decode("") -> R.mipmap.tk
            StringDecoder.decode("") -> R.mipmap.ta
            StringDecoder.decode("") -> R.mipmap.t7
            StringDecoder.decode("") -> R.mipmap.tg
            StringDecoder.decode("") -> R.mipmap.tj
            StringDecoder.decode("") -> R.mipmap.t_
            StringDecoder.decode("") -> R.mipmap.tf
            else -> R.mipmap.t7
        }
    }

    /**
     * Night counterpart of getDayIconRes with the same branch layout: aea, ael and aem repeat
     * where the day method repeats te, tg and t7, and unmatched codes get aem.
     */
    fun getNightIconRes(conditionCode: String): Int {
        return when (conditionCode) {
            StringDecoder.decode("") -> R.mipmap.aei
            StringDecoder.decode("") -> R.mipmap.aek
            StringDecoder.decode("") -> R.mipmap.aej
            StringDecoder.decode("") -> R.mipmap.ae9
            StringDecoder.decode("") -> R.mipmap.ael
            StringDecoder.decode("") -> R.mipmap.ae_
            StringDecoder.decode("") -> R.mipmap.aee
            StringDecoder.decode("") -> R.mipmap.aea
            StringDecoder.decode("") -> R.mipmap.aea
            StringDecoder.decode("") -> R.mipmap.ael
            StringDecoder.decode("") -> R.mipmap.aeo
            StringDecoder.decode("") -> R.mipmap.aed
            StringDecoder.decode("") -> R.mipmap.aem
            StringDecoder.decode("") -> R.mipmap.aef
            StringDecoder.decode("") -> R.mipmap.aeg
            StringDecoder.decode("") -> R.mipmap.aem
            StringDecoder.decode("") -> R.mipmap.ael
            StringDecoder.decode("") -> R.mipmap.aec
            StringDecoder.decode("") -> R.mipmap.aen
            StringDecoder.decode("") -> R.mipmap.aeb
            else -> R.mipmap.aem
        }
    }
}
