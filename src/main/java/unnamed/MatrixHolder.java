/*
 * Holds a 4x4 OpenGL matrix as 16 floats, starting as identity.
 */
package unnamed;

public class MatrixHolder {
    public float[] matrix = new float[16];

    public MatrixHolder() {
        android.opengl.Matrix.setIdentityM(matrix, 0);
    }
}
