package unnamed;

public class MatrixHolder {
    public float[] matrix = new float[16];

    public MatrixHolder() {
        MatrixUtils.setIdentity(matrix, 0);
    }
}
