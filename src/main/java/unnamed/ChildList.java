package unnamed;

import java.util.ArrayList;

/**
 * The entries under a node of a tree, in order.
 */
public class ChildList extends ArrayList<Object> {
}
