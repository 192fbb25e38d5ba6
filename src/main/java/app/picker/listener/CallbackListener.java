/*
 * Single-method callback that hands an untyped Object to its implementer.
 */
package app.picker.listener;

public interface CallbackListener {
    void onCallback(Object object);
}
