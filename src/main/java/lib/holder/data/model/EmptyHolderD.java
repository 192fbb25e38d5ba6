package lib.holder.data.model;

/** A holder made from one configuration and its settings. */
public class EmptyHolderD {
    public final HolderConfig.AdaptiveSubdivider config;
    public final HolderConfig.Settings settings;

    public EmptyHolderD(HolderConfig.AdaptiveSubdivider config, HolderConfig.Settings settings) {
        this.config = config;
        this.settings = settings;
    }
}
