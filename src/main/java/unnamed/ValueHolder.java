/*
 * Immutable holder of one nullable Boolean that converts to and from a one-element argument list,
 * with equality and hashing based on that value.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.List;

public final class ValueHolder {
   public static final ValueHolder.Companion companion = new ValueHolder.Companion(null);
   public final Boolean value;

   public ValueHolder() {
      // Mask 1 selects the default, so the no-argument constructor stores null.
      this(null, 1, null);
   }

   public ValueHolder(Boolean value) {
      super();
      this.value = value;
   }

   // Bit 0 of the mask selects the default (null) value.
   public ValueHolder(Boolean value, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : value);
   }

   public final List<Object> toArgs() {
      // The list always has exactly one element, null included, which is the element fromArgs
      // reads at index 0.
      return CollectionsKt.listOf(this.value);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ValueHolder)) {
         return false;
      } else {
         ValueHolder that = (ValueHolder)other;
         return Intrinsics.areEqual(this.value, that.value);
      }
   }

   @Override
   public int hashCode() {
      // Null hashes to 0, consistent with equals treating two null values as equal.
      return this.value == null ? 0 : this.value.hashCode();
   }

   @Override
   public String toString() {
      return StringDecoder._se_v1("").intern() + this.value + "";
   }

   public static final class Companion {
      public Companion() {
         super();
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final ValueHolder fromArgs(List<? extends Object> args) {
         Intrinsics.checkNotNullParameter(args, StringDecoder._se_v1("").intern());
         // Throws ClassCastException if the first element is not a Boolean, and
         // IndexOutOfBoundsException on an empty list.
         Boolean firstArg = (Boolean)args.get(0);
         return new ValueHolder(firstArg);
      }
   }
}
