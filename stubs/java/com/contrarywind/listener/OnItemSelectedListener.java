// Stand-in for the Android-PickerView wheel listener (com.contrarywind.listener): told the item a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
