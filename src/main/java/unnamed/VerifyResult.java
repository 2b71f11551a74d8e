package unnamed;

/** One package that passed ServiceVerifier, with the values its caller ranks by. */
public final class VerifyResult {
    private final String packageName;
    private final int version;
    private final int signatureMatched;
    private final int manufacturerMatch;
    private final int inWhitelist;
    private final int ruleMatchCount;

    public VerifyResult(String packageName, int version, int signatureMatched, int manufacturerMatch, int inWhitelist,
                        int ruleMatchCount) {
        this.packageName = packageName;
        this.version = version;
        this.signatureMatched = signatureMatched;
        this.manufacturerMatch = manufacturerMatch;
        this.inWhitelist = inWhitelist;
        this.ruleMatchCount = ruleMatchCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    public int getSignatureMatched() {
        return signatureMatched;
    }

    public int getManufacturerMatch() {
        return manufacturerMatch;
    }

    public int getInWhitelist() {
        return inWhitelist;
    }

    public int getRuleMatchCount() {
        return ruleMatchCount;
    }
}
