/*
 * Holds a coordinate pair with place names and a source number. Equality and hashing look only at
 * latitude and longitude, so two beans with different names but the same coordinates are equal and
 * collapse into one entry in sets or map keys.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringDecoder.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {

    companion object {
        /**
         * Returns fixed coordinates with decoded province, city and district names; country and
         * source keep their defaults.
         */
        fun defaultLocation(): LocationBean {
            return LocationBean(
                30.572269,
                104.066541,
                province = StringDecoder.decode(""),
                city = StringDecoder.decode(""),
                district = StringDecoder.decode("")
            )
        }
    }


    /**
     * Returns the name once when city equals district, otherwise joins them with a space, e.g.
     * city "A" and district "B" give "A B".
     */
    fun cityAndDistrict(): String {
        return if (city == district) {
            city
        } else {
            "${city} ${district}"
        }
    }

    // Two locations are the same when their coordinates match
    override fun equals(other: Any?): Boolean {
        val other1 = other as? LocationBean ?: return false
        return other1.latitude == this.latitude && other1.longitude == this.longitude
    }

    /**
     * Uses the same two fields as equals, so the hash ignores names and source.
     */
    override fun hashCode(): Int {
        return 31 * latitude.hashCode() + longitude.hashCode()
    }
}
