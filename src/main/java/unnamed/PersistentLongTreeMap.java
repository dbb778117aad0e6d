/*
 * Immutable sorted map from long keys, built as a weight-balanced binary tree. Each update copies
 * only the nodes on the path it changes and shares the rest. Each node's key is an offset from its
 * parent's absolute key, so get, put and remove subtract the current node's key before they
 * descend. Any step that moves a subtree under a new parent rewrites that subtree's root offset
 * through withShiftedKey. put and remove rebuild the path through replaceChildren and balance,
 * which rotate when one side holds at least five times as many nodes as the other.
 */
package unnamed;

/**
 * A persistent weight-balanced tree map from long keys to values. Each node
 * stores its key relative to the key of its parent.
 */
public final class PersistentLongTreeMap<V> {

  /**
   * The only size-0 instance, since the no-argument constructor is called only here. It becomes
   * the shared left and right child of every new leaf, and callers cast it from Object to their
   * value type.
   */
  public static final PersistentLongTreeMap<Object> EMPTY = new PersistentLongTreeMap<>();

  private final int size;
  private final long key;
  private final V value;
  private final PersistentLongTreeMap<V> left;
  private final PersistentLongTreeMap<V> right;

  private PersistentLongTreeMap() {
    size = 0;
    key = 0;
    value = null;
    left = null;
    right = null;
  }

  private PersistentLongTreeMap(long key, V value, PersistentLongTreeMap<V> left, PersistentLongTreeMap<V> right) {
    this.key = key;
    this.value = value;
    this.left = left;
    this.right = right;
    // Size is cached in each node so that balance can compare children without walking them.
    this.size = left.size + 1 + right.size;
  }

  /**
   * Returns the value for the specified key, or null if this map does not
   * contain the key.
   */
  public V get(long key) {
    if (size == 0) {
      return null;
    }
    // Example: a root with key 10 and a left child stored as -4 holds key 6. get(6) goes left with
    // 6 - 10 = -4, which equals the child's stored key.
    if (key < this.key) {
      return left.get(key - this.key);
    }
    if (key > this.key) {
      return right.get(key - this.key);
    }
    return value;
  }

  /**
   * Returns a new map with the specified key->value mapping added. If this map already
   * contains the specified key, its value is replaced by new value.
   */
  public PersistentLongTreeMap<V> put(long key, V value) {
    if (size == 0) {
      return new PersistentLongTreeMap<V>(key, value, this, this);
    }
    if (key < this.key) {
      return replaceChildren(left.put(key - this.key, value), right);
    }
    if (key > this.key) {
      return replaceChildren(left, right.put(key - this.key, value));
    }
    // Identity, not equals: putting the same reference again returns this map unchanged, while an
    // equal but distinct value still builds a new node.
    if (value == this.value) {
      return this;
    }
    return new PersistentLongTreeMap<V>(key, value, left, right);
  }

  /**
   * Returns a new map with the specified key removed. If this map doesn't contain the
   * specified key, this map is returned.
   */
  public PersistentLongTreeMap<V> remove(long key) {
    if (size == 0) {
      return this;
    }
    if (key < this.key) {
      return replaceChildren(left.remove(key - this.key), right);
    }
    if (key > this.key) {
      return replaceChildren(left, right.remove(key - this.key));
    }

    // When one side is empty, the other child takes this node's place. Its offset is moved from
    // this node onto this node's parent by adding this.key.
    if (left.size == 0) {
      return right.withShiftedKey(right.key + this.key);
    }
    if (right.size == 0) {
      return left.withShiftedKey(left.key + this.key);
    }
    // With both children present, the smallest key of the right subtree replaces this node.
    // Example: this.key 10, right child 5, and its left child -3. sumKeys gives -3 + 5 = 2, so
    // newKey is 12 and that entry is removed from the right side. The remaining right root is then
    // rebased to 10 - 12 + 5 = 3, so it still means 15.
    long newKey = this.key + right.sumKeys();
    V newValue = right.get(newKey - this.key);
    PersistentLongTreeMap<V> removed = right.remove(newKey - this.key);
    PersistentLongTreeMap<V> newRight = removed.withShiftedKey(this.key - newKey + removed.key);
    // The left subtree is rebased the same way, from an offset relative to this node to one
    // relative to newKey.
    return balance(newKey, newValue, left.withShiftedKey(this.key - newKey + left.key), newRight);
  }

  private PersistentLongTreeMap<V> replaceChildren(PersistentLongTreeMap<V> newLeft, PersistentLongTreeMap<V> newRight) {
    // Returning this when nothing changed means removing an absent key returns the same map, and
    // the path is not copied.
    if (newLeft == left && newRight == right) {
      return this;
    }
    return balance(key, value, newLeft, newRight);
  }

  private PersistentLongTreeMap<V> withShiftedKey(long newKey) {
    // EMPTY keeps key 0, because the offset of an empty node is never read.
    if (size == 0 || newKey == key) {
      return this;
    }
    return new PersistentLongTreeMap<V>(newKey, value, left, right);
  }

  // Offset of the smallest key in this subtree, relative to this node's parent.
  private long sumKeys() {
    return left.size == 0 ? key : (left.sumKeys() + key);
  }

  private static <V> PersistentLongTreeMap<V> balance(long key,
                                                      V value,
                                                      PersistentLongTreeMap<V> left,
                                                      PersistentLongTreeMap<V> right) {
    // No rotation happens when the children hold at most one node between them.
    if (left.size + right.size > 1) {
      if (left.size >= 5 * right.size) {
        PersistentLongTreeMap<V> ll = left.left;
        PersistentLongTreeMap<V> lr = left.right;
        // A single right rotation is used when the left child's inner subtree is smaller than
        // twice its outer one; otherwise a double rotation lifts lr. The lifted node's offset
        // becomes key + left.key, and the old root sits below it at -left.key. A subtree that
        // changes parent adds the offset of the node it leaves.
        if (lr.size < 2 * ll.size) {
          return new PersistentLongTreeMap<V>(key + left.key, left.value, ll,
              new PersistentLongTreeMap<V>(-left.key, value, lr.withShiftedKey(lr.key + left.key), right));
        } else {
          PersistentLongTreeMap<V> lrl = lr.left;
          PersistentLongTreeMap<V> lrr = lr.right;
          return new PersistentLongTreeMap<V>(key + left.key + lr.key, lr.value,
              new PersistentLongTreeMap<V>(-lr.key, left.value, ll, lrl.withShiftedKey(lrl.key + lr.key)),
              new PersistentLongTreeMap<V>(-left.key - lr.key, value, lrr.withShiftedKey(lrr.key + lr.key + left.key), right));
        }
      } else if (right.size >= 5 * left.size) {
        PersistentLongTreeMap<V> rl = right.left;
        PersistentLongTreeMap<V> rr = right.right;
        // Mirror image of the left-heavy case.
        if (rl.size < 2 * rr.size) {
          return new PersistentLongTreeMap<V>(key + right.key, right.value,
              new PersistentLongTreeMap<V>(-right.key, value, left, rl.withShiftedKey(rl.key + right.key)),
              rr);
        } else {
          PersistentLongTreeMap<V> rll = rl.left;
          PersistentLongTreeMap<V> rlr = rl.right;
          return new PersistentLongTreeMap<V>(key + right.key + rl.key, rl.value,
              new PersistentLongTreeMap<V>(-right.key - rl.key, value, left, rll.withShiftedKey(rll.key + right.key + rl.key)),
              new PersistentLongTreeMap<V>(-rl.key, right.value, rlr.withShiftedKey(rlr.key + rl.key), rr));
        }
      }
    }
    return new PersistentLongTreeMap<V>(key, value, left, right);
  }
}
