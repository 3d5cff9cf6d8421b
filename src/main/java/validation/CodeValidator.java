/*
 * Checks a code's shape only, not whether the code exists.
 */
package validation;

/**
 * A tracking code has 13 characters: 2 letters, 9 digits and 2 letters, as in XX123456789YY.
 */
public class CodeValidator {

    public static boolean isValidCode(String code) {
        // matches must cover the whole string. "aa123456785br" passes because lowercase is
        // allowed, while "AA 123456785BR" fails on the space.
        return code != null && code.matches("[A-Za-z]{2}[0-9]{9}[A-Za-z]{2}");
    }
}
