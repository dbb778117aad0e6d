package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/** Gear joint definition. */
public class GearJointWrapper extends JointDefinition {
	public float ratio;
	public ReportResult firstJoint = null;
    public ReportResult secondJoint = null;
    public GearJointWrapper() {
        super(JointType.GEAR);
    }
}
