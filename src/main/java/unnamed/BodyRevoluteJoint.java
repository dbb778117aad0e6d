/*
 * Revolute joint definition for jbox2d that pins two bodies together at one shared point, with
 * angle limits and a motor, both disabled by default. initialize sets both bodies, converts a
 * world anchor into each body's local frame, and records their current angle difference as the
 * reference angle.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.JointType;

public class BodyRevoluteJoint extends JointDef {

    public Vec2 localAnchorA;
    public Vec2 localAnchorB;
    public float referenceAngle;
    public float angleA;
    public float lowerLimit;
    public float upperLimit;
    public float maxMotorTorque;
    public boolean enableLimit;
    public boolean enableMotor;

    public BodyRevoluteJoint() {
        type = JointType.REVOLUTE;
        localAnchorA = new Vec2(0.f, 0.f);
        localAnchorB = new Vec2(0.f, 0.f);
        referenceAngle = 0.0f;
        angleA = 0f;
        lowerLimit = 0.0f;
        upperLimit = 0.0f;
        maxMotorTorque = 0.0f;
        enableLimit = false;
        enableMotor = false;
    }

    /**
     * Call after both bodies are placed, since the anchor is read in world coordinates and
     * referenceAngle captures their angles at this moment.
     */
    public void initialize(Body bodyA, Body bodyB, final Vec2 anchor) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        bodyA.getLocalPointToOut(anchor, this.localAnchorA);
        bodyB.getLocalPointToOut(anchor, this.localAnchorB);
        referenceAngle = bodyB.getAngle() - bodyA.getAngle();
    }
}
