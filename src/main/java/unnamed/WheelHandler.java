/*
 * Handler that maps message codes to WheelView actions on its Looper's thread: redraw, start a
 * fling, or finish scrolling. Scroll logic can post or delay these codes instead of calling the
 * view directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {
    public static final int MSG_INVALIDATE = 1000;       // 重新绘制/计算
    public static final int MSG_FLING = 2000;                  // 惯性滚动
    public static final int MSG_SCROLL_FINISH = 3000;   // 滚动完成
    private final WheelView wheelView;

    /**
     * The no-argument Handler constructor binds this handler to the constructing thread's Looper,
     * so that thread must have one.
     */
    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;
            case MSG_FLING:
                wheelView.startAction(WheelView.ACTION.FLING);
                break;
            case MSG_SCROLL_FINISH:
                wheelView.onScrollFinished();
                break;
            // Unknown message codes are ignored.
            default:
                break;
        }
    }
}
