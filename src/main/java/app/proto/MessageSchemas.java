/*
 * Exposes two shared schemas: LITE_SCHEMA, always constructed, and FULL_SCHEMA, loaded
 * reflectively by class name.
 */
package app.proto;

public final class MessageSchemas {
    public static final MessageSchema<?> LITE_SCHEMA = new com.google.android.gms.internal.clearcut.c_2();

    public static final MessageSchema<?> FULL_SCHEMA;

    static {
        MessageSchema schema = null;
        try {
            schema = (MessageSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // the full runtime is not available
        }
        FULL_SCHEMA = schema;
    }
}
