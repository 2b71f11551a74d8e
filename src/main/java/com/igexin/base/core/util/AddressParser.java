package com.igexin.base.core.util;

/** The same helpers as {@link com.igexin.base.core.codec.AddressParser}, under the name these callers use. */
public class AddressParser extends com.igexin.base.core.codec.AddressParser {
}
