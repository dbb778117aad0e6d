/*
 * Holds one contact's position, normal and tangent impulses and ID. The copy constructor builds
 * new position and ID objects of its own, while set copies values into the existing final ones in
 * place.
 */
package unnamed;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ContactPoint {
  public final Vec2 position;
  public float normalImpulse;
  public float tangentImpulse;
  public final ContactID id;

  public ContactPoint() {
    position = new Vec2();
    normalImpulse = 0.0f;
    tangentImpulse = 0.0f;
    id = new ContactID();
  }

  public void set(final ContactPoint cp) {
    position.set(cp.position);
    tangentImpulse = cp.tangentImpulse;
    normalImpulse = cp.normalImpulse;
    id.set(cp.id);
  }

  public ContactPoint(ContactPoint cp) {
    position = cp.position.clone();
    tangentImpulse = cp.tangentImpulse;
    normalImpulse = cp.normalImpulse;
    id = new ContactID(cp.id);
  }
}
