/*
 * Adapts a List to the WheelAdapter interface: the wheel has one row per element, and an index
 * outside the list gives an empty string.
 */
package app.picker.adapter;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class ListAdapter<T> implements WheelAdapter {
    public List<T> items;

    public ListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }


}
