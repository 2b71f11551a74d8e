/*
 * Picks an Extractor for a format object by comparing the string in its l field against fixed
 * decoded values. DEFAULT answers supports with a plain equals chain over five values. In create
 * it maps a match to one of five extractor classes and throws IllegalArgumentException for a null
 * or unmatched string.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public interface FormatRouter {
    boolean supports(com.google.android.exoplayer2.m format);

    Extractor create(com.google.android.exoplayer2.m format);

    FormatRouter DEFAULT = new FormatRouter() {
        @Override
        public boolean supports(com.google.android.exoplayer2.m format) {
            String mime = format.l;
            // Each comparison calls equals on the decoded constant, so a null value yields false
            // instead of throwing.
            return StringDecoder._se_v1("").intern().equals(mime) || StringDecoder._se_v1("").intern().equals(mime) || StringDecoder._se_v1("").intern().equals(mime) || StringDecoder._se_v1("").intern().equals(mime) || StringDecoder._se_v1("").intern().equals(mime);
        }

        @Override
        public Extractor create(com.google.android.exoplayer2.m format) {
            String mime = format.l;
            if (mime != null) {
                // match on the hash first, then confirm with equals
                int index = -1;
                switch (mime.hashCode()) {
                    case -1354451219: {
                        // The equals check is needed because different strings can share a hash
                        // code.
                        if (mime.equals(StringDecoder._se_v1("").intern())) {
                            index = 0;
                        }
                        break;
                    }
                    case -1348231605: {
                        if (mime.equals(StringDecoder._se_v1("").intern())) {
                            index = 1;
                        }
                        break;
                    }
                    case -1248341703: {
                        if (mime.equals(StringDecoder._se_v1("").intern())) {
                            index = 2;
                        }
                        break;
                    }
                    case 1154383568: {
                        if (mime.equals(StringDecoder._se_v1("").intern())) {
                            index = 3;
                        }
                        break;
                    }
                    case 1652648887: {
                        if (mime.equals(StringDecoder._se_v1("").intern())) {
                            index = 4;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Indexes 0 to 4 select the Mp3, Ac3, Flac, Mp4 and Wav extractors in that order,
                // and each call returns a new extractor.
                switch (index) {
                    case 0: {
                        return new Mp3Extractor();
                    }
                    case 1: {
                        return new Ac3Extractor();
                    }
                    case 2: {
                        return new FlacExtractor();
                    }
                    case 3: {
                        return new Mp4Extractor();
                    }
                    case 4: {
                        return new WavExtractor();
                    }
                    default:
                        break;
                }
            }
            // Also reached for a null string, in which case string concatenation ends the message
            // with the text null.
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + mime);
        }
    };
}
