// Stand-in for the billing client's connection-state listener (no registry serves this client).
package c.a.a.a;

public interface u {
    void a(x result);
}
