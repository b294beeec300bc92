package listeners;

import results.AdResult;

/**
 * Told of an ad request's result.
 */
public interface ResultListener {
    /**
     * Receives the outcome of an ad request as an AdResult.
     */
    void onResult(AdResult result);
}
