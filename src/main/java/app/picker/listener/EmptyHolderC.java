package app.picker.listener;

import java.util.Date;

public interface EmptyHolderC {
    /**
     * Receives only a date; unlike SolveResult, no view comes with it.
     */
    void onDate(Date date);
}
