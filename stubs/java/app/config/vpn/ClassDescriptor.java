package app.config.vpn;

import com.google.gson.annotations.SerializedName;

/** Replaces the VPN SDK's class spec: a class stored by name (as JSON) and created on demand. */
public class ClassDescriptor<T> {

    @SerializedName("type")
    private final String type;

    public ClassDescriptor(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** A new instance of the named class, made with its no-argument constructor. */
    public T create() throws ReflectiveOperationException {
        return (T) Class.forName(type).getDeclaredConstructor().newInstance();
    }

    @Override
    public String toString() {
        return "ClassDescriptor{type='" + type + "'}";
    }
}
