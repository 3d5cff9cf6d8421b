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
    // Only the last character of source is tested, and start and end are ignored. Returning null
    // keeps the input as typed.
    boolean oneChar = source.length() >= 1;
    String illegalChars = "?:\"*|/\\<>";
    boolean isIllegalInput = oneChar && illegalChars.indexOf(source.charAt(source.length() - 1)) > -1;
    return isIllegalInput ? source.subSequence(0, source.length() - 1) : null;
  }
}
