/*
 * Lazily lists a graph's edges as node pairs by walking each node and then its successors. The
 * factory picks an ordered walk for directed graphs and a visited-set walk for other graphs, so
 * each undirected edge appears once. Both subclasses share currentNode and successors: computeNext
 * drains successors and then calls advance to move to the next node. advance requires the previous
 * successor iterator to be exhausted first.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public abstract class NodePairIterator<N> extends AbstractIterator<NodePair<N>> {
  private final NodeGraph<N> graph;
  private final Iterator<N> nodeIterator;

  @CheckForNull public N currentNode = null;
  /**
   * Starts empty, so the first computeNext call falls straight through to advance and loads the
   * first node.
   */
  public Iterator<N> successors = ImmutableSet.<N>of().iterator();

  private NodePairIterator(NodeGraph<N> graph) {
    this.graph = graph;
    this.nodeIterator = graph.nodes().iterator();
  }

  public static <N> NodePairIterator<N> create(NodeGraph<N> graph) {
    return graph.isDirected() ? new DirectedPairIterator<>(graph) : new VisitedPairIterator<>(graph);
  }

  /**
   * Find next {@code currentNode} (if none exists, we have reached the end of the graph), and
   * initialize {@code successors} with the successor iterator.
   */
  public final boolean advance() {
    // Enforces the call order: advancing while successors remain would skip the edges still in the
    // iterator.
    Preconditions.checkState(!successors.hasNext());
    if (!nodeIterator.hasNext()) {
      return false;
    }
    currentNode = nodeIterator.next();

    successors = graph.successors(currentNode).iterator();
    return true;
  }
  public static final class DirectedPairIterator<N> extends NodePairIterator<N> {

    private DirectedPairIterator(NodeGraph<N> graph) {
      super(graph);
    }

    @Override
    @CheckForNull
    public NodePair<N> computeNext() {
      while (true) {
        if (successors.hasNext()) {
          Objects.requireNonNull(currentNode);
          return NodePair.ordered(currentNode, successors.next());
        }
        if (!advance()) {
          return (NodePair) endOfData();
        }
      }
    }
  }

  /**
   * A pair iterator for undirected graphs.
   *
   * <p>Tracks the nodes that have already been visited, so that a pair of nodes is returned only
   * once.
   */
  public static final class VisitedPairIterator<N> extends NodePairIterator<N> {

    /** Tracks all the nodes we've already visited. */
    @CheckForNull private Set<N> visitedNodes;

    private VisitedPairIterator(NodeGraph<N> graph) {
      super(graph);
      this.visitedNodes = Sets.newHashSetWithExpectedSize(graph.nodes().size() + 1);
    }

    @Override
    @CheckForNull
    public NodePair<N> computeNext() {
      while (true) {
        Objects.requireNonNull(visitedNodes);
        while (successors.hasNext()) {
          N nextNode = successors.next();
          // A successor that has already been visited emitted this edge from its own side, so it
          // is skipped; e.g. for edge A–B, visiting A emits {A, B}, and when B is visited later it
          // skips A.
          if (!visitedNodes.contains(nextNode)) {
            N node = Objects.requireNonNull(currentNode);
            return NodePair.unordered(node, nextNode);
          }
        }
        // currentNode is marked only after all its successors are drained, so a self-loop A–A is
        // still emitted once, because A is not yet in the set while its own successors are read.
        visitedNodes.add(currentNode);
        if (!advance()) {
          // Releases the set once iteration ends; the requireNonNull above relies on endOfData
          // preventing any later computeNext call.
          visitedNodes = null;
          return (NodePair) endOfData();
        }
      }
    }
  }
}
