/*
 * Stores one node's edges in a directed graph as two maps, each from an edge to the node at its
 * other end: inEdgeMap holds edges arriving and outEdgeMap holds edges leaving. A self loop sits
 * in both maps. selfLoopCount counts these loops so that incidentEdges sizes and iterates each one
 * once. To add a self loop, call addInEdge with isSelfLoop true and addOutEdge for the same edge;
 * to remove it, call removeInEdge with the flag and removeOutEdge. adjacentNodes returns a live
 * union of successors() and predecessors().
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.common.graph.Graphs;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * A class to keep track of the predecessors and successors of a node, along with the edges connecting the node to each
 * predecessor, and the node to each successor.
 */
@ElementTypesAreNonnullByDefault
public abstract class DirectedConnections<N, E> implements EdgeConnections<N, E> {
    public final Map<E, N> inEdgeMap;
    public final Map<E, N> outEdgeMap;
    // The count of the self loops; subtracted when counting incident edges so that a self loop is counted once.
    private int selfLoopCount;

    public DirectedConnections(Map<E, N> inEdgeMap, Map<E, N> outEdgeMap, int selfLoopCount) {
        this.inEdgeMap = Preconditions.checkNotNull(inEdgeMap);
        this.outEdgeMap = Preconditions.checkNotNull(outEdgeMap);
        this.selfLoopCount = Graphs.checkNonNegative(selfLoopCount);
        // Each self loop is in both maps, so the count cannot exceed the size of either map.
        Preconditions.checkArgument(selfLoopCount <= inEdgeMap.size() && selfLoopCount <= outEdgeMap.size());
    }

    public static int getSelfLoopCount(DirectedConnections directedConnections) {
        return directedConnections.selfLoopCount;
    }

    @Override
    public void addInEdge(E edge, N node, boolean isSelfLoop) {
        Preconditions.checkNotNull(edge);
        Preconditions.checkNotNull(node);
        if (isSelfLoop) {
            // Checking after the increment rejects a count that has wrapped past Integer.MAX_VALUE
            // into negatives.
            Graphs.checkPositive(++selfLoopCount);
        }
        N previousValue = inEdgeMap.put(edge, node);
        // An edge that is already present as an in-edge is rejected with IllegalArgumentException.
        Preconditions.checkArgument(previousValue == null);
    }

    @Override
    public Set<N> adjacentNodes() {
        return Sets.union(successors(), predecessors());
    }

    @Override
    public Set<E> outEdges() {
        return Collections.unmodifiableSet(outEdgeMap.keySet());
    }

    @Override
    public N removeInEdge(E edge, boolean isSelfLoop) {
        if (isSelfLoop) {
            Graphs.checkNonNegative(--selfLoopCount);
        }
        N previousValue = inEdgeMap.remove(edge);
        // Throws NullPointerException when the edge was not an in-edge.
        return Objects.requireNonNull(previousValue);
    }

    @Override
    public N successor(E edge) {
        N value = outEdgeMap.get(edge);
        // An edge that does not leave this node throws NullPointerException rather than returning
        // null.
        return Objects.requireNonNull(value);
    }

    @Override
    public N removeOutEdge(E edge) {
        N previousValue = outEdgeMap.remove(edge);
        return Objects.requireNonNull(previousValue);
    }

    @Override
    public Set<E> inEdges() {
        return Collections.unmodifiableSet(inEdgeMap.keySet());
    }

    @Override
    public void addOutEdge(E edge, N node) {
        Preconditions.checkNotNull(edge);
        Preconditions.checkNotNull(node);
        N previousValue = outEdgeMap.put(edge, node);
        Preconditions.checkArgument(previousValue == null);
    }

    @Override
    public Set<E> incidentEdges() {
        return new AbstractSet<E>() {
            @Override
            public boolean contains(@CheckForNull Object obj) {
                return inEdgeMap.containsKey(obj) || outEdgeMap.containsKey(obj);
            }

            @Override
            public int size() {
                // Loops appear in both maps, so they are subtracted once. For example, in {a,
                // loop}, out {b, loop} and one self loop give 2 + (2 − 1) = 3.
                return MathUtils.saturatedAdd(inEdgeMap.size(), outEdgeMap.size() - getSelfLoopCount(DirectedConnections.this));
            }

            @Override
            public ElementIterator<E> iterator() {
                // With no self loops counted, the two key sets are expected to share no edges, so
                // plain concatenation avoids the duplicate check that a union needs.
                Iterator<E> outputIterator =
                        getSelfLoopCount(DirectedConnections.this) == 0
                                ? IterableUtils.concat(inEdgeMap.keySet(), outEdgeMap.keySet()).iterator()
                                : Sets.union(inEdgeMap.keySet(), outEdgeMap.keySet()).iterator();
                // Wrapping the iterator makes remove() unsupported, so the maps can only change
                // through the add and remove methods.
                return Iterators.unmodifiableIterator(outputIterator);
            }
        };
    }
}
