/*
 * Answers whether a class is a BaseMessage subtype and, for such a class, fetches its schema info
 * by calling dynamicMethod(3, null, null) on that type's default instance. Unsupported classes
 * cause an IllegalArgumentException.
 */
package app.config2;

public final class MessageInfoFactory implements MessageInfoLookup {
    public static final MessageInfoFactory instance = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> cls) {
        return BaseMessage.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageSchemaInfo messageInfoFor(Class<?> cls) {
        if (!BaseMessage.class.isAssignableFrom(cls)) {
            String valueOf = String.valueOf(cls.getName());
            throw new IllegalArgumentException(valueOf.length() != 0 ? "Unsupported message type: ".concat(valueOf) : new String("Unsupported message type: "));
        }
        try {
            return (MessageSchemaInfo) BaseMessage.getDefaultInstance(cls.asSubclass(BaseMessage.class)).dynamicMethod(3, null, null);
        } catch (Exception e) {
            String valueOf2 = String.valueOf(cls.getName());
            throw new RuntimeException(valueOf2.length() != 0 ? "Unable to get message info for ".concat(valueOf2) : new String("Unable to get message info for "), e);
        }
    }
}
