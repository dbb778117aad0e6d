/*
 * Mutable single-field holder for a URL string, with value-based equality.
 */
package unnamed

data class LinkUrl(var url:String)
