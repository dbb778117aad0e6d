/*
 * Mutable integer type; toString appends the value and a closing parenthesis to a decoded prefix.
 */
package unnamed

public data class TypeCode(public var type:Int = 0){
    override fun toString(): String {
        return "${StringDecoder.decode("")}${type})"
    }
}
