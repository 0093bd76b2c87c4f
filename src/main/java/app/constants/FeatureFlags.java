package app.constants;

/**
 * Read the values, not the names: ON is false, SIMULATE_LATENCY is true, and NO_RELOAD is false.
 */
public class FeatureFlags {

    public static final Boolean ON = false;
    public static final Boolean SIMULATE_LATENCY = true;
    public static final Boolean NO_RELOAD = false;
}
