/*
 * Callback with one method, receiving a single View as its argument.
 */
package app.picker.listener;

import android.view.View;

public interface ViewListener {

    void onView(View v);

}
