/*
 * Stateless singleton Function1 that casts its argument to Integer, passes it to
 * VisitsFragment.ignoreInteger and returns null.
 */
package app.purchases;

import kotlin.jvm.functions.Function1;

public final class IntegerCallback implements Function1 {
    public static final IntegerCallback INSTANCE = new IntegerCallback();

    private IntegerCallback() {
    }

    @Override
    public final Object invoke(Object value) {
        VisitsFragment.ignoreInteger((Integer) value);
        return null;
    }
}
