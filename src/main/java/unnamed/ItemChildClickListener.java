/*
 * Callback for a click on a child view within an adapter item, reporting adapter, view and
 * position.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 子view点击
 */
public interface ItemChildClickListener {
    boolean onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
                             int position);
}
