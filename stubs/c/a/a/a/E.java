// Stand-in for the billing client's product details (no registry serves this client): own code.
// The JSON holds productId, type, description and price.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class E {
    public final JSONObject b;

    public E(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String a() {
        return b.optString("productId");
    }
}
