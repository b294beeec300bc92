package auth.internal;

import parcels.BaseParcelObject;

/**
 * Base of the sign-in credentials, each of which writes itself into a Parcel and has a CREATOR
 * that reads it back.
 */
public abstract class AbstractCredentialParcel extends BaseParcelObject {
}
