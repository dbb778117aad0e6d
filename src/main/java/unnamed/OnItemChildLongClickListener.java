package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * BaseQuickAdapter中的ItemChildLongClick事件监听器
 */

public interface OnItemChildLongClickListener {
    /**
     * callback method to be invoked when a item in this adapter has been long clicked
     *
     * @param view     The view whihin the ItemView that was clicked
     * @param position The position of the view clicked
     * @return true if the event has been consumed,false otherwise
     */
    boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
