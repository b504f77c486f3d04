package app.purchases;

/**
 * Receives the result of a save task: the new row id (-1 when the insert threw), the record type
 * and the quantity it adds.
 */
public interface SaveCallback {
    void onRecordSaved(long id, String type, int quantity);
}
