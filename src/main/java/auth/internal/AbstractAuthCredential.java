/*
 * Abstract credential parcel base that adds no members of its own.
 */
package auth.internal;

public abstract class AbstractAuthCredential extends AbstractCredentialParcel {
}
