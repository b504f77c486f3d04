/*
 * Pairs an id with the label that SpinnerItemAdapter shows for it.
 */
package app.purchases;

public class SpinnerItem {

    public String label;
    public int id;

    public SpinnerItem(int id, String label) {
        this.id = id;
        this.label = label;
    }


}
