package com.igexin.base.common.util;

/** The same helpers as {@link com.igexin.base.core.codec.AddressParser}, under the name SessionPacket uses. */
public class ByteUtils extends com.igexin.base.core.codec.AddressParser {
}
