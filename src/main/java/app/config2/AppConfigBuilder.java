package app.config2;

/** Builder of AppConfig. */
public final class AppConfigBuilder extends MessageBuilderBase<AppConfig, AppConfigBuilder> {
    public AppConfigBuilder() {
        super(BaseMessage.getDefaultInstance(AppConfig.class));
    }

}
