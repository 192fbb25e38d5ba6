/*
 * Callback receiving a chosen Date together with a View argument.
 */
package app.picker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View view);

}
