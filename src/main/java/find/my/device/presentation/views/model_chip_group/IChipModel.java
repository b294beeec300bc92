package find.my.device.presentation.views.model_chip_group;

import java.io.Serializable;

/**
 * What a ModelChipGroup shows of a model (a user or a place): a chip's title (the name) and icon
 * (the photo), and an id telling models apart (equal ids are the same model, even as separate
 * instances).
 */
public abstract class IChipModel implements Serializable {

    public String id;
    public String name;
    public String photoUrl;

    public String getTitle() {
        return name;
    }

    /** The icon's address; null or empty for none. */
    public String getIconUrl() {
        return photoUrl;
    }

    public long getUniqueId() {
        // A null id maps to 0. This is a String hash widened to long, so different ids can still
        // collide.
        return id == null ? 0 : id.hashCode();
    }
}
