package model;

/**
 * One dialer code and what it does.
 */
public class SecretCode {
    private String androidCode;
    private String codeDescription;

    /**
     * Stores both strings as given, nulls included; they never change afterwards.
     */
    public SecretCode(String androidCode, String codeDescription) {
        this.androidCode = androidCode;
        this.codeDescription = codeDescription;
    }

    public String getAndroidCode() {
        return androidCode;
    }

    public String getCodeDescription() {
        return codeDescription;
    }
}
