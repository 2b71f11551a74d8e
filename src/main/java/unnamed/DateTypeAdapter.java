/*
 * Converts JSON strings to and from Date values, or a Date subtype, in a Gson-style adapter. Each
 * adapter holds an ordered list of DateFormat objects, built either from date and time styles or
 * from one pattern. Reading tries each format in order, then a fallback parser, and passes the
 * parsed Date to a DateFactory that produces the target type. Writing uses the first entry. The
 * nested DateFactory builds adapters and wraps them in an AdapterFactory for its type. Every
 * access to the formats is synchronized on the list, because DateFormat instances are not
 * thread-safe.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter<T extends Date> extends ValueAdapter<T> {

    public final DateFactory<T> dateWrapper;
    /**
     * Ordered by preference: the US-locale format first, then the default-locale format when the
     * default differs. The styles constructor also adds one format from DateFormatProvider when
     * RuntimeVersion.isModern() is true.
     */
    public final List<DateFormat> formats = new ArrayList<DateFormat>();

    private DateTypeAdapter(DateFactory<T> dateWrapper, int dateStyle, int timeStyle) {
        this.dateWrapper = ActivityHolder.checkNotNull(dateWrapper);
        formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        // When the default locale is US, the second format is skipped so the same format is not
        // tried twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        if (RuntimeVersion.isModern()) {
            formats.add(DateFormatProvider.create(dateStyle, timeStyle));
        }
    }

    private DateTypeAdapter(DateFactory<T> dateWrapper, String datePattern) {
        this.dateWrapper = ActivityHolder.checkNotNull(dateWrapper);
        formats.add(new SimpleDateFormat(datePattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(new SimpleDateFormat(datePattern));
        }
    }

    @Override
    public T read(JsonInput in)
        throws IOException {
        // A JSON null is consumed and yields null without calling the date factory.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Date date = parseDate(in.nextString());
        return dateWrapper.fromDate(date);
    }

    // Tries each format in turn and falls back to the generic parser.
    public final Date parseDate(String json) {
        // The lock is held for the whole loop. The first format that parses wins, so list order
        // decides how ambiguous input is read.
        synchronized (formats) {
            for (DateFormat format : formats) {
                try {
                    return format.parse(json);
                } catch (ParseException ignored) {
                }
            }
        }
        try {
            // Runs outside the lock. Its ParseException is rethrown as a JsonSyntaxException with
            // the raw input as the message.
            return FallbackDateParser.parse(json, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(json, e);
        }
    }

    @Override
    public void write(JsonOutput out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        synchronized (formats) {
            // Output always uses the US-locale entry, so written dates match the first format
            // tried on read.
            DateFormat dateFormat = formats.get(0);
            out.value(dateFormat.format(value));
        }
    }

    /**
     * @return this implementation's {@code DateFormat}, if it's an instance of {@code
     * SimpleDateFormat}, using a {@link Locale#US} instance if possible; otherwise its class
     * name
     */
    @Override
    public String toString() {
        DateFormat defaultFormat = formats.get(0);
        if (defaultFormat instanceof SimpleDateFormat) {
            return StringDecoder._se_v1("").intern() + ((SimpleDateFormat) defaultFormat).toPattern()
                + "";
        }

        return StringDecoder._se_v1("").intern() + defaultFormat.getClass().getSimpleName() + "";
    }

    public abstract static class DateFactory<T extends Date> {

        public static final DateFactory<Date> DEFAULT = new DateFactory<Date>(Date.class) {
            @Override
            public Date fromDate(Date date) {
                return date;
            }
        };

        public final Class<T> type;

        public DateFactory(Class<T> type) {
            this.type = type;
        }

        public abstract T fromDate(Date date);

        public final AdapterFactory wrapAdapter(DateTypeAdapter<T> adapter) {
            return AdapterFactories.forType(type, adapter);
        }

        public final AdapterFactory createDateTimeAdapter(int dateStyle, int timeStyle) {
            return wrapAdapter(new DateTypeAdapter<T>(this, dateStyle, timeStyle));
        }

        public final AdapterFactory createPatternAdapter(String datePattern) {
            return wrapAdapter(new DateTypeAdapter<T>(this, datePattern));
        }
    }
}
