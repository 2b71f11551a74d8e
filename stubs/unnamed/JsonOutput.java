package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

/** The JSON writer of a ValueAdapter: gson's. */
public class JsonOutput extends JsonWriter {
    public JsonOutput(Writer out) {
        super(out);
    }
}
