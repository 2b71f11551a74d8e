/*
 * Adapts a single Extractor to the MediaChunkExtractor contract, so a chunk can be read, reset
 * and, when the extractor cannot be reused, rebuilt with the same format and timestamp adjuster.
 * Reuse and packed-audio status depend only on the extractor's concrete class.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

public final class ExtractorWrapper implements MediaChunkExtractor {
   /**
    * One shared PositionHolder is passed to every read, and this class never reads its value.
    */
   public static final PositionHolder SNIFFER_FACTORY = new PositionHolder();
   public final Extractor extractor;
   public final com.google.android.exoplayer2.m format;
   public final TimestampAdjuster timestampAdjuster;

   public ExtractorWrapper(Extractor extractor, com.google.android.exoplayer2.m format, TimestampAdjuster timestampAdjuster) {
      super();
      this.extractor = extractor;
      this.format = format;
      this.timestampAdjuster = timestampAdjuster;
   }

   @Override
   public boolean read(ExtractorInput input) throws IOException {
      // Returns true only when the extractor's read result is 0.
      return this.extractor.read(input, SNIFFER_FACTORY) == 0;
   }

   @Override
   public void reset() {
      // Seeking to position 0 with time 0 returns the extractor to its starting state.
      this.extractor.seek(0L, 0L);
   }

   @Override
   public boolean isPackedAudio() {
      return this.extractor instanceof AdtsExtractor || this.extractor instanceof Ac3Extractor || this.extractor instanceof Ac4Extractor || this.extractor instanceof Mp3Extractor;
   }

   @Override
   public void init(ExtractorOutput output) {
      this.extractor.init(output);
   }

   @Override
   public boolean isReusable() {
      return this.extractor instanceof TsExtractor || this.extractor instanceof FragmentedMp4Extractor;
   }

   @Override
   public MediaChunkExtractor recreate() {
      // Only non-reusable extractors may be rebuilt, so TS and fragmented MP4 wrappers fail this
      // check.
      Assertions.checkState(!this.isReusable());
      Extractor recreated;
      if (this.extractor instanceof WebvttExtractor) {
         recreated = new WebvttExtractor(this.format.c, this.timestampAdjuster);
      } else if (this.extractor instanceof AdtsExtractor) {
         recreated = new AdtsExtractor();
      } else if (this.extractor instanceof Ac3Extractor) {
         recreated = new Ac3Extractor();
      } else if (this.extractor instanceof Ac4Extractor) {
         recreated = new Ac4Extractor();
      } else {
         if (!(this.extractor instanceof Mp3Extractor)) {
            // Any other extractor class fails here, with its simple class name appended to the
            // message.
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + this.extractor.getClass().getSimpleName());
         }

         recreated = new Mp3Extractor();
      }

      return new ExtractorWrapper(recreated, this.format, this.timestampAdjuster);
   }
}
