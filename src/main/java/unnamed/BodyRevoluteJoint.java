package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public class BodyRevoluteJoint extends t95 {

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
        super(JointType.REVOLUTE);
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

    public void initialize(e85 bodyA, e85 bodyB, final Vec2 anchor) {
        this.惽惽巼惽巼犭 = bodyA;
        this.惽昰昰巼犭犭惽惽巼 = bodyB;
        bodyA.昰昰昰惽惽昰(anchor, this.localAnchorA);
        bodyB.昰昰昰惽惽昰(anchor, this.localAnchorB);
        referenceAngle = bodyB.昰昰昰昰巼巼昰() - bodyA.昰昰昰昰巼巼昰();
    }
}
