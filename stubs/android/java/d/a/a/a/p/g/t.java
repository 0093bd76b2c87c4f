/*
 * Stand-in for the crash-reporting (Fabric) SDK's SettingsRequest, obfuscated d.a.a.a.p.g.t, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

/**
 * Holds the key, device, OS, id, version, source and icon-hash values of one settings request
 * exactly as passed.
 */
public class t {

    public final String apiKey;
    public final String deviceModel;
    public final String osBuildVersion;
    public final String osDisplayVersion;
    public final String advertisingId;
    public final String instanceId;
    public final String displayVersion;
    public final String buildVersion;
    public final int source;
    public final String iconHash;

    public t(String apiKey, String deviceModel, String osBuildVersion, String osDisplayVersion, String advertisingId,
             String instanceId, String displayVersion, String buildVersion, int source, String iconHash) {
        this.apiKey = apiKey;
        this.deviceModel = deviceModel;
        this.osBuildVersion = osBuildVersion;
        this.osDisplayVersion = osDisplayVersion;
        this.advertisingId = advertisingId;
        this.instanceId = instanceId;
        this.displayVersion = displayVersion;
        this.buildVersion = buildVersion;
        this.source = source;
        this.iconHash = iconHash;
    }
}
