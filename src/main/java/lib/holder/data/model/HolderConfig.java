package lib.holder.data.model;

/** The two parts of a holder's configuration. */
public class HolderConfig {
    public static class Scheme {
    }

    public static class Settings {
    }
}
