// Stand-in for the billing client's fixed results (no registry serves this client): own code.
package c.a.a.a;

public final class y {
    public static final x j = new x(0);
    public static final x d = new x(1);
    public static final x b = new x(3);
    public static final x c_4 = new x(5);
    public static final x e = new x(5);
    public static final x g = new x(6);
    public static final x k = new x(-1);
    public static final x l = new x(-3);
}
