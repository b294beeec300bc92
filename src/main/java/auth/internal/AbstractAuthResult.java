/*
 * Abstract base for auth result parcels that adds nothing to BaseParcelObject.
 */
package auth.internal;

import parcels.BaseParcelObject;

public abstract class AbstractAuthResult extends BaseParcelObject {
}
