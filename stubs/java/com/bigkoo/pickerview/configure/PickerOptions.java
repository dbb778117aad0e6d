// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview): what a TimePickerBuilder sets for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public boolean cancelable = true;
    public boolean cyclic = false;
    public boolean isCenterLabel = false;
    public boolean isDialog = false;
}
