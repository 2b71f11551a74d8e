/*
 * Loads a JSON document from a stream once and answers string lookups by walking nested objects
 * along a separated key path. A read or parse failure leaves an empty object, so later lookups
 * return the default.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig implements JsonConfigSource {
    public final JSONObject json;

    public JsonConfig(InputStream inputStream) {
        json = parseJson(inputStream);
    }

    @Override
    public String getString(String key, String defValue) {
        String separator = StringDecoder._se_v1("").intern();
        if (key.endsWith(separator)) return defValue;
        // the first part of the key is skipped; the last one names the value
        String[] parts = key.split(separator);
        try {
            JSONObject currJson = json;
            // Example: parts a, b and c descend into object b at i = 1 and return value c as text
            // at i = 2. A key without the separator has one part, skips the loop and gets the
            // default. split treats the separator as a regular expression.
            for (int i = 1; i < parts.length; i++) {
                if (i == parts.length - 1)
                    return currJson.get(parts[i]).toString();
                currJson = currJson.getJSONObject(parts[i]);
            }
        } catch (JSONException ignored) {
            String msg = StringDecoder._se_v1("").intern() + key;
            Log.w(StringDecoder._se_v1("").intern(), msg);
        }
        return defValue;
    }

    public final JSONObject parseJson(InputStream inputStream) {
        JSONObject jsonObject;

        // Every branch assigns a new JSONObject, so json is never null after construction.
        if (null != inputStream) {
            try {
                String config = StreamUtils.readToString(inputStream, StringDecoder._se_v1("").intern());
                jsonObject = new JSONObject(config);
            } catch (IOException ignored) {
                Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                jsonObject = new JSONObject();
            } catch (JSONException e) {
                Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                jsonObject = new JSONObject();
            }
        } else
            jsonObject = new JSONObject();

        return jsonObject;
    }

    @Override
    public String toString() {
        // Uses the hash of the JSON text, so equal content gives equal strings.
        return StringDecoder._se_v1("").intern() + json.toString().hashCode() + "";
    }
}
