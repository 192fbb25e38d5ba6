package lib.holder.data.model;

/** A group of holders. */
public class HolderGroup {
}
