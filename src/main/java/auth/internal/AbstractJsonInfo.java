/*
 * Parcelable info that reports a provider id and renders itself as a JSONObject.
 */
package auth.internal;

import org.json.JSONObject;

import parcels.BaseParcelObject;

public abstract class AbstractJsonInfo extends BaseParcelObject {
    public abstract String getProviderId();

    public abstract JSONObject toJsonObject();
}
