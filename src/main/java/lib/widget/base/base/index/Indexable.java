package lib.widget.base.base.index;

/** An entry of an indexed list: the text it is grouped by and the text it shows. */
public interface Indexable {
    String getItemForIndex();

    String getDisplayInfo();
}
