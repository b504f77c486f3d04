// Stand-in for the billing client's base type (no registry serves this client; a store's billing
// service is not rebuilt): own code, written from the app's calls.
package c.a.a.a;

public abstract class c_2 {
}
