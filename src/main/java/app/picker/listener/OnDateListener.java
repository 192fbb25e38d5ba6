package app.picker.listener;

import java.util.Date;

public interface OnDateListener {
    /**
     * Receives only a date; unlike OnTimeSelectListener, no view comes with it.
     */
    void onDate(Date date);
}
