package find.my.device.presentation.views.model_chip_group;

/**
 * What a ModelChipGroup shows of a model: a chip's title and icon, and an id telling models apart
 * (equal ids are the same model, even as separate instances).
 */
public interface IChipModel {

    String getTitle();

    /** The icon's address; null or empty for none. */
    String getIconUrl();

    long getUniqueId();
}
