package app.purchases;

import d.b.a.a_2;

/**
 * Stateless singleton that passes the Integer to VisitsFragment.ignoreInteger and returns null.
 */
public final class IntegerCallback implements a_2 {
    public static final IntegerCallback INSTANCE = new IntegerCallback();

    private IntegerCallback() {
    }

    @Override
    public final Object a(Object value) {
        VisitsFragment.ignoreInteger((Integer) value);
        return null;
    }
}
