package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Options of the default config instance, read as JSON from an asset of the app. Values are found
 * by "/a/b/c" paths; the options name no region, so they resolve with ResolverType.PRIMARY.
 */
public class OptionsProvider implements OptionsSource {
    public static ConfigOptions fromContext(Context context) {
        return new OptionsProvider().load(context, StringDecoder._se_v1("").intern());
    }

    @Override
    public ConfigOptions load(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
        } catch (IOException e) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + path);
        }
        try {
            return new Options(StringDecoder._se_v1("").intern(), new JsonConfig(in));
        } finally {
            IoUtils.closeInputStream(in);
        }
    }

    public static final class Options implements ConfigOptions {
        public final String identifier;
        public final JsonConfigSource source;

        public Options(String identifier, JsonConfigSource source) {
            this.identifier = identifier;
            this.source = source;
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public ResolverType getResolverType() {
            return ResolverType.PRIMARY;
        }

        @Override
        public String getString(String path) {
            return source.getString(path, null);
        }
    }
}
