/*
 * Plain mutable record of a contact's type index, enabled flag, point count, two impulses and
 * separation.
 */
package unnamed;

public class ContactData {
    public int typeIndex;
    public boolean enabled;
    public int pointCount;
    public float normalImpulse;
    public float tangentImpulse;
    public float separation;
}
