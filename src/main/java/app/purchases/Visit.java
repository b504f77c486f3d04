/*
 * Holds one visit: its row id, the id of the purchase it belongs to, the visit date and a colour.
 */
package app.purchases;

public class Visit {
    public int id;
    public int purchaseId;
    public long visitDate;
    public String colorUse;

    public Visit(int id, int purchaseId, long visitDate, String colorUse) {
        this.id = id;
        this.purchaseId = purchaseId;
        this.visitDate = visitDate;
        this.colorUse = colorUse;
    }

    /**
     * Used by DatabaseHelper.getVisitOnDate; visitDate keeps its default of 0 here.
     */
    public Visit(int id, String colorUse, int purchaseId) {
        this.colorUse = colorUse;
        this.id = id;
        this.purchaseId = purchaseId;
    }
}
