/*
 * Tree node linked by parent, child and sibling references, holding a depth, an arbitrary value
 * exposed through getValue/setValue, a ChildList, and an index fixed at construction.
 */
package unnamed;

public class  TreeNode {
    public TreeNode parent;
    public TreeNode child;
    public TreeNode sibling;
    public int depth;

    public Object getValue() {
        return object;
    }

    public void setValue(Object object) {
        this.object = object;
    }

    public Object object;
    public final ChildList entries = new ChildList();

    public final int index;

    public TreeNode(int index) {
        this.index = index;
    }
}
