/*
 * Mutable integer tag; toString appends the value and a closing parenthesis to a decoded prefix.
 */
package unnamed

public data class IntTag(public var tag:Int = 0){
    override fun toString(): String {
        return "${StringDecoder.decode("")}${tag})"
    }
}
