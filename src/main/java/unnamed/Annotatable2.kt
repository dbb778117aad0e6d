/*
 * Lets an implementing type supply its own list of annotations.
 */
package unnamed

import java.lang.annotation.Annotation

public interface Annotatable2 {
    public val annotations: List<Annotation>
}
