/*
 * Timer task that animates a fling on a WheelView, run repeatedly until the speed decays. The
 * first run clamps the start velocity to ±2000, and each run then moves the total scroll by
 * velocity / 100, holds a non-looping wheel at its ends and cuts speed by 20 toward zero. After
 * each step it posts message 1000 to the view's handler; once speed is within 20 it cancels the
 * future and posts 2000.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {
   
   private float currentVelocity;
   
   private final WheelView wheelView;
   private final float startVelocity;
   
   /**
    *
    * @param wheelView The WheelView
    * @param startVelocity The start velocity
    */
   public WheelScrollTask(WheelView wheelView,float startVelocity) {
      this.wheelView = wheelView;
      this.startVelocity = startVelocity;
      // Integer.MAX_VALUE marks the velocity as not yet initialized; real values stay within
      // ±2000.
      this.currentVelocity = Integer.MAX_VALUE;
   }
   
   @Override
   public final void run() {
      if (this.currentVelocity == Integer.MAX_VALUE) {
         if ((Math.abs(this.startVelocity)) > 2000F) {
            // For example 3500 becomes 2000 and -2500 becomes -2000; values within ±2000 are kept.
            this.currentVelocity = this.startVelocity > 0 ? 2000F : -2000F;
         } else {
            this.currentVelocity = this.startVelocity;
         }
      }
      // The first test is always true, so this stops the fling once the speed is 20 or less.
      if(Math.abs(this.currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F){
         wheelView.cancelFuture();
         wheelView.getHandler().sendEmptyMessage(2000);
         return;
      }
      // Truncating division: 2000 gives a step of 20 and 150 gives 1.
      int n = (int) (this.currentVelocity / 100F);
      wheelView.setTotalScrollY(wheelView.getTotalScrollY() - n);
      if (!wheelView.isLoop()) {
         float itemHeight = wheelView.getItemHeight();
         float top = (-wheelView.getInitPosition()) * itemHeight;
         float bottom =(wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
         // Within a quarter item of an end, the bound becomes the scroll value before this step,
         // so the wheel is held where it was.
         if ((wheelView.getTotalScrollY() - (double)itemHeight * 0.25D) < top)
            top = wheelView.getTotalScrollY() + n;
         else if ((wheelView.getTotalScrollY() + (double)itemHeight * 0.25D) > bottom)
            bottom = wheelView.getTotalScrollY() + n;
         if (wheelView.getTotalScrollY() <= top){
            // A bounce of 40 decays to 20 below, so the next run stops the fling.
            this.currentVelocity = 40F;
            wheelView.setTotalScrollY((int) top);
         }else if (wheelView.getTotalScrollY() >= bottom) {
            wheelView.setTotalScrollY((int) bottom);
            this.currentVelocity = -40F;
         }
      }
      // Decay toward zero by 20 per run; from 2000 about 99 runs are needed to reach 20.
      if (this.currentVelocity < 0.0F){
         this.currentVelocity+=20F;
      } else{
         this.currentVelocity-=20F;
      }
      wheelView.getHandler().sendEmptyMessage(1000);
   }
}
