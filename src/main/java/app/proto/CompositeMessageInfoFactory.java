/*
 * Combines several MessageInfoFactory delegates into one. A class counts as supported when any
 * delegate supports it, and its info comes from the first delegate in array order that reports
 * support.
 */
package app.proto;

public final class CompositeMessageInfoFactory implements MessageInfoFactory {
    /**
     * Kept as the caller's array, not copied here; its order decides which delegate wins when
     * several support a class.
     */
    public MessageInfoFactory[] factories;

    public CompositeMessageInfoFactory(MessageInfoFactory... factoryArr) {
        this.factories = factoryArr;
    }

    @Override
    public final boolean isSupported(Class<?> cls) {
        MessageInfoFactory[] factories = this.factories;
        for (MessageInfoFactory messageInfoFactory : factories) {
            if (messageInfoFactory.isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> cls) {
        for (MessageInfoFactory messageInfoFactory : this.factories) {
            if (messageInfoFactory.isSupported(cls)) {
                return messageInfoFactory.messageInfoFor(cls);
            }
        }
        String name = cls.getName();
        // Reached only when no delegate supports the class. An empty class name gives the bare
        // message prefix, otherwise the name is appended.
        throw new UnsupportedOperationException(name.length() != 0 ? "No factory is available for message type: ".concat(name) : new String("No factory is available for message type: "));
    }
}
