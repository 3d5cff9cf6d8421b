/*
 * Converts between the stored date text and display text. parse turns stored text into a Date,
 * formatDate re-renders it in Brazilian Portuguese, and daysBetween measures whole days between
 * two parsed dates.
 */
package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates are stored as yyyy-MM-dd HH:mm:ss.
 */
public class DateFormatter {

    public static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns null for null or unparseable input. Each call builds its own SimpleDateFormat,
     * because that class is not thread-safe when shared. DateFormat.parse reads from the start of
     * the text and ignores anything after a match.
     */
    public static Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(STORED_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Gives "dd/MM/yyyy às HH:mm", with the year left out when withYear is false and the time
     * left out when withTime is false. An unparseable date is returned as it came.
     */
    public static String formatDate(String date, boolean withYear, boolean withTime) {
        Date parsed = parse(date);
        if (parsed == null) {
            return date;
        }
        // withYear false and withTime true give the pattern "dd/MM 'às' HH:mm". The quotes make
        // "às" literal text rather than pattern letters.
        String pattern = (withYear ? "dd/MM/yyyy" : "dd/MM") + (withTime ? " 'às' HH:mm" : "");
        return new SimpleDateFormat(pattern, new Locale("pt", "BR")).format(parsed);
    }

    /**
     * Whole days from the second date to the first.
     */
    public static int daysBetween(Date end, Date start) {
        // toDays truncates, so 47 hours gives 1. When end is earlier than start the result is
        // negative. Both arguments must be non-null.
        return (int) TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
    }
}
