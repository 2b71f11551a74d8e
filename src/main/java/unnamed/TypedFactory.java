/*
 * Pairs a model class with the Mapper that creates instances of it from CreationArgs. Both are
 * checked for null. The wildcard mapper is cast to Mapper<CreationArgs, T>, which is sound because
 * it accepts any CreationArgs and yields a T.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class TypedFactory<T extends Model> {
    public final Class<T> type;
    public final Mapper<CreationArgs, T> factory;

    public TypedFactory(
        Class<T> type,
        Mapper<? super CreationArgs, ? extends T> factory
    ) {
        NullChecks.checkParameter(type, StringDecoder._se_v1("").intern());
        NullChecks.checkParameter(factory, StringDecoder._se_v1("").intern());
        this.type = type;
        this.factory = (Mapper<CreationArgs, T>) factory;
    }

    public final Class<T> getType() { return type; }

    public final Mapper<CreationArgs, T> getFactory() { return factory; }
}
