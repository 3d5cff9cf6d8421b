package ads.client;

/**
 * Base for tag-based loggers. create picks an implementation from the running VM.
 */
public abstract class TagLogger {
    public static TagLogger create(Class clazz) {
        // A VM named Dalvik, compared without case, gets the Android logger, and any other VM gets
        // the JVM logger. Both are tagged with the class's simple name.
        String versionString = System.getProperty("java.vm.name");
        return versionString.equalsIgnoreCase("Dalvik") ? new AndroidTagLogger(clazz.getSimpleName()) : new JvmTagLogger(clazz.getSimpleName());
    }

    public abstract void log(String s);
}
