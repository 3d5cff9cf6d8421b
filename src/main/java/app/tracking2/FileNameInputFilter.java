package app.tracking2;

import android.text.InputFilter;
import android.text.Spanned;

public final class FileNameInputFilter implements InputFilter {

  /**
   * The filter holds no state, so one shared instance serves every field.
   */
  public static final FileNameInputFilter instance = new FileNameInputFilter();

  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Every character from start to end is tested and the illegal ones are dropped. Returning null
    // keeps the input as typed.
    StringBuilder kept = new StringBuilder();
    String illegalChars = "?:\"*|/\\<>";
    for (int i = start; i < end; i++) {
      if (illegalChars.indexOf(source.charAt(i)) == -1) kept.append(source.charAt(i));
    }
    boolean isIllegalInput = kept.length() < end - start;
    return isIllegalInput ? kept : null;
  }
}
