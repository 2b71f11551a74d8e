package unnamed;

/** Stand-in for ExoPlayer's ParsableByteArray (renamed into this package): big-endian unsigned values from a byte array. */
public final class ByteArrayReader {
    private final byte[] data;
    private int position;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    public void setPosition(int position) {
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException("position " + position + " of " + data.length);
        }
        this.position = position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    /** Four bytes, as an int: values past Integer.MAX_VALUE come out negative. */
    public int readUnsignedInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | readUnsignedByte();
        }
        return value;
    }
}
