package unnamed;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/** ISO-8601 dates, parsed by gson. */
public final class FallbackDateParser {
    private FallbackDateParser() {
    }

    public static Date parse(String date, ParsePosition position) throws ParseException {
        return ISO8601Utils.parse(date, position);
    }
}
