/*
 * Parameterless callback for implementers to react when an item is deleted.
 */
package odex.co.odex.Interface;

public interface OnItemDeletedListener {
    void onItemDeleted();
}
