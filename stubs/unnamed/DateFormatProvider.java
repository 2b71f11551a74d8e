package unnamed;

import com.google.gson.internal.PreJava9DateFormatProvider;

import java.text.DateFormat;

/** The US date-time format of Java 8 and earlier, as gson gives it. */
public final class DateFormatProvider {
    private DateFormatProvider() {
    }

    public static DateFormat create(int dateStyle, int timeStyle) {
        return PreJava9DateFormatProvider.getUSDateTimeFormat(dateStyle, timeStyle);
    }
}
