// Stand-in for the billing client's result (no registry serves this client): own code.
package c.a.a.a;

public class x {
    /** Response code. */
    public final int a;

    public x(int responseCode) {
        a = responseCode;
    }
}
