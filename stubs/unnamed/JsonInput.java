package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

/** The JSON reader of a ValueAdapter: gson's. */
public class JsonInput extends JsonReader {
    public JsonInput(Reader in) {
        super(in);
    }
}
