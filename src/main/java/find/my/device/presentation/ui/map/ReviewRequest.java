package find.my.device.presentation.ui.map;

import alerts.Alert;

import app.alerts.AlertType;
import app.device.sync.Result;

import find.my.device.R;

/**
 * Asks the user, once, to rate the app: the map's rating prompt (RatingDialog with smiles), whose
 * high ratings open the store page and low ones a mail to support.
 */
final class ReviewRequest {

    static final String STORE_URL = "https://play.google.com/store/apps/details?id=find.my.device";

    private final MapFragment fragment;

    ReviewRequest(MapFragment fragment) {
        this.fragment = fragment;
    }

    void start() {
        // Recorded before the alert is built, so the prompt counts as shown even if the user never
        // answers it.
        fragment.mViewModel.setAppReviewWasShown(true);
        Alert alert = new Alert();
        alert.type = AlertType.RATE_WITH_SMILES;
        alert.title = fragment.getString(R.string.review_request_title);
        alert.body = fragment.getString(R.string.review_request_body);
        alert.url = STORE_URL;
        // Handed in as a successful result, the same way onGetUserAlert receives any other alert.
        fragment.onGetUserAlert(Result.success(alert));
    }
}
