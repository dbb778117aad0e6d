package unnamed;

import org.jbox2d.collision.Collision;
import org.jbox2d.collision.TimeOfImpact;
import org.jbox2d.common.Mat22;
import org.jbox2d.common.Mat33;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Vec2;
import org.jbox2d.common.Vec3;

public interface PhysicsBridge {
    WorldPool getWorldPool();
    Vec2 getGravity();
    void setIterations(int iterations);
    ChildList[] getContacts(int index);
    ContactList<Contact> getFixtureList();
    void setWarmStarting(int value);
    Rot getRotation();
    Vec3[] getImpulses(int index);
    ContactList<Contact> getJointList();
    void setVelocityIterations(int iterations);
    int[] getIndices(int index);
    Mat22 getInverseMass();
    ContactList<Contact> getShapeList();
    Vec2[] getPositions(int index);
    void setStep(int step);
    Mat33 getTransform();
    ChildList getContact();
    Vec2[] getVelocities(int index);
    ContactList<Contact> getControllerList();
    float[] getMasses(int index);
    void setAllowSleep(int value);
    TimeOfImpact computeTimeOfImpact();
    void setContinuous(int value);
    ContactList<Contact> getParticleList();
    Mat22[] getInverseInertia(int index);
    Vec3 getAngularVelocity();
    Collision getCollision();
    ContactList<Contact> getJointEdges();
    ContactList<Contact> getFixtureEdges();
}
