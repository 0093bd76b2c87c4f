package app.constants;

/**
 * Read the values, not the names: ON is false, YES is true, and NO_RELOAD is false.
 */
public class FeatureFlags {

    public static final Boolean ON = false;
    public static final Boolean YES = true;
    public static final Boolean NO_RELOAD = false;
}
