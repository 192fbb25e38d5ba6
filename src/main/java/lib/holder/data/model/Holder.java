package lib.holder.data.model;

/** A holder made from one configuration and its settings. */
public class Holder {
    public final HolderConfig.Scheme scheme;
    public final HolderConfig.Settings settings;

    public Holder(HolderConfig.Scheme scheme, HolderConfig.Settings settings) {
        // Both parts are stored as given; null is not checked.
        this.scheme = scheme;
        this.settings = settings;
    }
}
