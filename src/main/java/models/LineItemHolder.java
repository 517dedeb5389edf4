package models;

/** Content whose texts are translated field by field and merged back in place. */
public interface LineItemHolder {
}
