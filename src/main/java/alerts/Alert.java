package alerts;

import app.alerts.AlertType;

import java.io.Serializable;

/**
 * An announcement the backend has for the user (getuseralert), shown by RatingDialog as its type
 * says: a title and body, and a link its buttons may open.
 */
public class Alert implements Serializable {

    public String id;
    public String userId;
    public String title;
    public String body;
    public String url;
    public AlertType type;
}
