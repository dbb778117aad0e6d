/*
 * An immutable pair of an int count and a float ratio that is compared by value, with equals and
 * hashCode kept consistent with each other.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class CountRatioPair {
   public static final int ZERO_VALUE = 0;
   public final int count;
   public final float ratio;
   
   public CountRatioPair(int count, float ratio) {
      this.count = count;
      this.ratio = ratio;
   }
   
  
   @Override
   public boolean equals(@Nullable Object obj) {
      if (this == obj) return true;
      if (obj == null || this.getClass() != obj.getClass()) return false;
      CountRatioPair that = (CountRatioPair) obj;
      // Float.compare counts two NaN ratios as equal and 0.0f and -0.0f as different, which
      // matches the bit-based hash below.
      return this.count == that.count &&
             Float.compare(that.ratio, this.ratio) == 0;
   }


   @Override
   public int hashCode() {
      // 527 is 17 * 31, the usual seed with the first field folded in; for example, count 2 with
      // ratio 0.0f gives 31 * 529 + 0 = 16399.
      int result = 527 + count;
      result = 31 * result + Float.floatToIntBits(ratio);
      return result;
   }
}
