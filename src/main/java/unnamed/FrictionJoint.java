package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.JointType;

/**
 * Friction joint definition holding the two bodies, their local anchors and the
 * maximum friction force and torque.
 */
public class FrictionJoint extends JointDef {

  public final Vec2 localAnchorA = new Vec2();

  public final Vec2 localAnchorB = new Vec2();

  public float maxForce = 0;
  public float maxTorque = 0;


  public FrictionJoint() {
    type = JointType.FRICTION;
  }

  /**
   * Sets both bodies and computes each body's local anchor from a world anchor point.
   * @param bodyA first {@link Body}
   * @param bodyB second {@link Body}
   */
  public void initialize(Body bodyA, Body bodyB, Vec2 anchor) {
    this.bodyA = bodyA;
    this.bodyB = bodyB;
    bodyA.getLocalPointToOut(anchor, localAnchorA);
    bodyB.getLocalPointToOut(anchor, localAnchorB);
  }
}
