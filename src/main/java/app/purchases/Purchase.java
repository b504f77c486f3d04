/*
 * Holds one purchase: purchase and expiration dates as longs, the quantity and the visits used,
 * two colours and the price string.
 */
package app.purchases;

public class Purchase {
    public int id;
    public int quantity;
    public int visitsQty;
    public long datePurchased;
    public String colorBuy;
    public String colorUse;
    public long expiration;
    public String pricePurchased;

    /**
     * The parameter order differs from the field order: qty comes second, and visitsQty follows
     * colorUse.
     */
    public Purchase(int id, int qty, long datePurchased, String colorBuy, String colorUse, int visitsQty, long expiration, String pricePurchased) {
        this.id = id;
        this.quantity = qty;
        this.datePurchased = datePurchased;
        this.colorBuy = colorBuy;
        this.colorUse = colorUse;
        this.expiration = expiration;
        this.visitsQty = visitsQty;
        this.pricePurchased = pricePurchased;
    }

    public int getVisitsQty() {
        return visitsQty;
    }

}
