// Stand-in for Android-PickerView's wheel adapter contract (the library is not served): what a
// wheel asks of the data it shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
