/*
 * Presents an existing array as a read-only Collection. Size, contains, iteration and toArray read
 * the wrapped array, and every mutating method throws UnsupportedOperationException. The array is
 * kept by reference, so changes made through another reference to it show through. copyOnRead has
 * no effect on iteration; it only reaches ArrayCopier in toArray().
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Collection;
import java.util.Iterator;

public final class ArrayCollection<T extends Object> implements Collection<T>, MappedMarker {
    public final T[] elements;

    public final boolean copyOnRead;

    /**
     * The array must be non-null and is stored as given.
     */
    public ArrayCollection(T[] array, boolean copyOnRead) {
        Preconditions.checkNotNullParameter(array, StringDecoder.decode("").intern());
        this.elements = array;
        this.copyOnRead = copyOnRead;
    }

    public int getLength() {
        return this.elements.length;
    }

    @Override
    public final int size() {
        return getLength();
    }

    @Override
    public boolean add(T t) {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
    }

    @Override
    public boolean contains(Object obj) {
        return ArrayUtils.contains(this.elements, obj);
    }

    @Override
    public boolean containsAll(Collection<? extends Object> collection) {
        // An empty argument returns true. Otherwise the loop walks the argument and stops at the
        // first element that contains rejects. Example: with elements {a, b} and argument [a, c],
        // a passes, then c fails and the result is false.
        Preconditions.checkNotNullParameter(collection, StringDecoder.decode("").intern());
        boolean result;

        if (collection.isEmpty()) {
            result = true;
        } else {
            Iterator<? extends Object> it = collection.iterator();
            while (true) {
                if (!it.hasNext()) {
                    result = true;
                    break;
                }
                if (!contains(it.next())) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is read from the array length, so a zero-length array gives an empty
        // collection.
        return this.elements.length == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return ArrayIterators.iterator(this.elements);
    }

    @Override
    public boolean remove(Object obj) {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
    }

    @Override
    public boolean removeAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
    }

    @Override
    public boolean retainAll(Collection<? extends Object> collection) {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
    }

    @Override
    public final Object[] toArray() {
        // copyOnRead is handed to ArrayCopier along with the array, and ArrayCopier builds the
        // returned Object[].
        return ArrayCopier.copyToObjectArray(this.elements, this.copyOnRead);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        Preconditions.checkNotNullParameter(array, StringDecoder.decode("").intern());
        return (T[]) CollectionToArray.toArray(this, array);
    }
}
