/*
 * Defines a JBox2D joint of type CONSTANT_VOLUME over a growing list of bodies, with an optional
 * parallel list of distance-joint attachments.
 */
package unnamed;

import java.util.ArrayList;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.DistanceJoint;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.JointType;

public class ChainConstraint extends JointDef {

   /**
    * Connected bodies do not collide, and damping and maxLength start at zero.
    */
   public ChainConstraint() {
       this.type = JointType.CONSTANT_VOLUME;
       this.collideConnected = false;
       this.damping = 0.0f;
       this.maxLength = 0.0f;
   }

   public void addBody(Body body) {
       this.bodies.add(body);
       // The first two bodies also become the joint's own body pair.
       if (this.bodies.size() == 1) {
           this.bodyA = body;
       }
       if (this.bodies.size() == 2) {
           this.bodyB = body;
       }
   }

   /**
    * The attachments list is created on first use, so it stays null if only addBody is called. Its
    * indexes line up with bodies only when every body is added through this method.
    */
   public void addBodyWithAttachment(Body body, DistanceJoint attachment) {
       addBody(body);
       if (this.attachments == null) {
           this.attachments = new ArrayList();
       }
       this.attachments.add(attachment);
   }

    public float damping;
    public float maxLength;
    public ArrayList<Body> bodies = new ArrayList<>();
    public ArrayList<DistanceJoint> attachments = null;
}
