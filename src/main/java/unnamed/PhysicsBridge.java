/*
 * Declares accessors and setters over jbox2d types: collision helpers, vectors and matrices,
 * arrays fetched by an int index, and six int-valued setters. It holds no behavior; the
 * implementer decides what each call returns and whether objects are reused across calls.
 */
package unnamed;

import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Collision;
import org.jbox2d.collision.Distance;
import org.jbox2d.collision.TimeOfImpact;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Mat33;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.pooling.IDynamicStack;

public interface PhysicsBridge {
    Distance getWorldPool();
    Vec2 getGravity();
    void setIterations(int iterations);
    /**
     * The int index passed to each array-returning method has a meaning fixed by the implementer.
     */
    AABB[] getContacts(int index);
    /**
     * Whatever their names, all seven stack getters return IDynamicStack<Contact>.
     */
    IDynamicStack<Contact> getFixtureList();
    void setWarmStarting(int value);
    Rot getRotation();
    Vec3[] getImpulses(int index);
    IDynamicStack<Contact> getJointList();
    void setVelocityIterations(int iterations);
    int[] getIndices(int index);
    Mat22 getInverseMass();
    IDynamicStack<Contact> getShapeList();
    Vec2[] getPositions(int index);
    void setStep(int step);
    Mat33 getTransform();
    AABB getContact();
    Vec2[] getVelocities(int index);
    IDynamicStack<Contact> getControllerList();
    float[] getMasses(int index);
    void setAllowSleep(int value);
    /**
     * Takes no arguments and returns a TimeOfImpact object.
     */
    TimeOfImpact computeTimeOfImpact();
    void setContinuous(int value);
    IDynamicStack<Contact> getParticleList();
    Mat22[] getInverseInertia(int index);
    Vec3 getAngularVelocity();
    Collision getCollision();
    IDynamicStack<Contact> getJointEdges();
    IDynamicStack<Contact> getFixtureEdges();
}
