/*
 * Concrete AbstractStringPair that hands both strings straight to its superclass.
 */
package auth.internal;

public final class StringPairHolder extends AbstractStringPair {
    public StringPairHolder(String first, String second) {
        super(first, second);
    }
}
