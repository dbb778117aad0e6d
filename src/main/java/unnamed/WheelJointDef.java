/*
 * Defines a JBox2D wheel joint that starts with its motor off and its axis along x. initialize
 * sets the bodies, local anchors and axis from a world-space anchor and axis.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.JointType;

public class WheelJointDef extends JointDef {
    public WheelJointDef() {
        type = JointType.WHEEL;
        localAxis.set(1.0f, 0.0f);
        this.enableMotor = false;
        this.maxMotorTorque = 0.0f;
        this.motorSpeed = 0.0f;
    }

    public void initialize(Body body, Body otherBody, Vec2 anchor, Vec2 axis) {
        bodyA = body;
        bodyB = otherBody;
        // Converts the world anchor and axis into each body's local frame.
        body.getLocalPointToOut(anchor, localAnchorA);
        otherBody.getLocalPointToOut(anchor, localAnchorB);
        // The axis is stored only in bodyA's frame. getLocalVectorToOut ignores translation, so
        // only bodyA's rotation affects it.
        bodyA.getLocalVectorToOut(axis, localAxis);
    }

    public final Vec2 localAnchorA = new Vec2();
    public final Vec2 localAnchorB = new Vec2();
    public final Vec2 localAxis = new Vec2();
    public float maxMotorTorque;
    public float motorSpeed;
    public boolean enableMotor;
    /**
     * The constructor does not set these two fields, so they start at Java's default of 0.
     */
    public float frequencyHz;
    public float dampingRatio;
}
