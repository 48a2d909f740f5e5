/*
 * A checked exception for config failures that carries either a message or a wrapped cause.
 */
package app.config.vpn;

public class ConfigException extends Exception {

    public ConfigException(String detailMessage) {
        super(detailMessage);
    }

    public ConfigException(Throwable throwable) {
        super(throwable);
    }
}
