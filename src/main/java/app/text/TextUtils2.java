package app.text;

public class TextUtils2 {

    public static StringBuilder builder(String start, String next) {
        return new StringBuilder(start).append(next);
    }
}
