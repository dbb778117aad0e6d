// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): wheels for the date and time, shown as a dialog
// or laid over the activity; returnData() hands the picked date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final PickerOptions mPickerOptions;
    private final ViewGroup rootView;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[6];
    private Dialog mDialog;
    private ViewGroup decorView;
    private boolean showing;

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;
        rootView = new FrameLayout(context);
        if (pickerOptions.layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(pickerOptions.layoutRes, rootView, false);
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            contentView = column;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(contentView, params);
        if (pickerOptions.customListener != null) pickerOptions.customListener.customLayout(contentView);
        initWheels(context);
        if (pickerOptions.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(pickerOptions.cancelable);
            mDialog.setCanceledOnTouchOutside(pickerOptions.cancelable);
            mDialog.setOnDismissListener(d -> showing = false);
            Window window = mDialog.getWindow();
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) dismiss();
            });
            contentView.setClickable(true);
            if (context instanceof Activity) {
                decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            }
        }
    }

    private void initWheels(Context context) {
        LinearLayout row;
        int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View holder = id != 0 ? contentView.findViewById(id) : null;
        if (holder instanceof LinearLayout) {
            row = (LinearLayout) holder;
        } else {
            row = new LinearLayout(context);
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).addView(row, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(row, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        row.setOrientation(LinearLayout.HORIZONTAL);
        Calendar date = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        int[][] ranges = {{START_YEAR, END_YEAR}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        int[] values = {
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)
        };
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(mPickerOptions.cyclic);
            wheel.setAdapter(new NumericWheelAdapter(ranges[i][0], ranges[i][1]));
            wheel.setCurrentItem(values[i] - ranges[i][0]);
            boolean shown = mPickerOptions.type == null || (i < mPickerOptions.type.length && mPickerOptions.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            // The wheels get no unit labels and isCenterLabel is never read, unlike the library,
            // which labels each wheel with year, month, day and so on.
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        wheels[0].setOnItemSelectedListener(index -> fitDays());
        wheels[1].setOnItemSelectedListener(index -> fitDays());
        fitDays();
    }

    /** The day wheel holds the days of the picked month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(wheels[2].getCurrentItem(), days - 1);
        wheels[2].setAdapter(new NumericWheelAdapter(1, days));
        wheels[2].setCurrentItem(day);
    }

    /** The date the wheels show; a hidden wheel keeps the value it started with. */
    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1 + wheels[2].getCurrentItem(),
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        return calendar.getTime();
    }

    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public boolean isShowing() {
        return mPickerOptions.isDialog ? mDialog.isShowing() : showing;
    }

    /**
     * Added to the activity at once; the library slides the picker in with an animation, and this
     * stub plays none.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            showing = true;
        } else if (decorView != null && !showing) {
            decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }
    }

    /**
     * Taken off at once, where the library first plays a slide-out animation and removes the view
     * after it.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (decorView != null) {
            decorView.removeView(rootView);
        }
        showing = false;
    }
}
