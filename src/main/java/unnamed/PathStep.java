package unnamed;

/**
 * One step of the path a {@link ReflectiveDeepCopier} takes through an object: the class it is at, the field it
 * came through and how it got there (root, superclass or field).
 */
public class PathStep {
    public final String className;
    public final String fieldName;
    public final int kind;

    public PathStep(String className, String fieldName, int kind) {
        this.className = className;
        this.fieldName = fieldName;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind + " " + className + (fieldName == null || fieldName.isEmpty() ? "" : "#" + fieldName);
    }
}
