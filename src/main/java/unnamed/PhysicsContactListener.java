/*
 * Contact subtype for a fixture pair whose shapes are a PrimaryShape and a SecondaryShape. It
 * hands manifold computation to the world's collision object, and init only forwards to the base
 * class.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class PhysicsContactListener extends Contact {

    public PhysicsContactListener(PhysicsBridge world) {
        super(world);
    }

    @Override
    public void init(ReportEvent shape1, int indexA, ReportEvent shape2, int indexB) {
        super.init(shape1, indexA, shape2, indexB);
    }

    /**
     * Collides the shapes of both fixtures into the given manifold.
     */
    @Override
    public void computeManifold(Manifold manifold, Transform xfA, Transform xfB) {
        // Fixture A's shape must be a PrimaryShape and fixture B's a SecondaryShape, or these
        // casts throw ClassCastException.
        world.getCollision().collide(manifold, (PrimaryShape) fixtureA.getShape(), xfA, (SecondaryShape) fixtureB.getShape(), xfB);
    }
}
