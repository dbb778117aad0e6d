/*
 * Mutable holder for one JBox2D body's position, rotation, type id and velocity.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodySnapshot {
    public final Vec2 position = new Vec2();
    public float rotation;
    public int typeId;
    public final Vec2 linearVelocity = new Vec2();
}
