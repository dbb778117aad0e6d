/*
 * Splits equality so that both sides of a comparison must accept each other.
 */
package unnamed;

/**
 * 记录类的共同基类。值相等由子类在 {@link #equals(Object)} 里逐项比较；基类只要求对方也是
 * 能与之相比的记录（{@link #canEqual(Object)}）。
 */
public abstract class BaseRecord {

    public boolean canEqual(Object other) {
        return other instanceof BaseRecord;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BaseRecord)) {
            return false;
        }
        // Asks the other record whether it accepts this one, so a subclass that narrows canEqual
        // refuses the comparison from either side.
        return ((BaseRecord) o).canEqual(this);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal records' hashes equal whatever fields subclasses compare.
        return 1;
    }
}
