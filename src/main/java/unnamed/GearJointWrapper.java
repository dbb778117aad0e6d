/*
 * Gear joint definition for JBox2D: the constructor sets the type to GEAR, ratio starts at 0 and
 * both joints null.
 */
package unnamed;

import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.JointType;

/** Gear joint definition. */
public class GearJointWrapper extends JointDef {
	public float ratio;
	public Joint firstJoint = null;
    public Joint secondJoint = null;
    public GearJointWrapper() {
        type = JointType.GEAR;
    }
}
