package di;

/** Replaces the VPN SDK's dependency settings: class names that replace the default storage, component and data source. */
public class SdkDependencies {
    public String storageClass;
    public String componentClass;
    public String dataSourceClass;
}
