/*
 * Builds a new mutable HashMap holding a status code and a message under two fixed keys. A null
 * message is stored as null.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class ResultMap {
    public static Map<String, Object> buildMap(int statusCode, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put(StringDecoder._se_v1("").intern(), statusCode);
        result.put(StringDecoder._se_v1("").intern(), message);

        return result;
    }
}
