/*
 * Holds one c_2 implementation, fetched once during class initialization, and exposes it through
 * a(); the nested instance e forwards b() to that held implementation.
 */
package i2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class c_2 {

    // Shared instance that forwards every call to the platform-provided implementation.
    public final static class a_2 extends c_2 implements Serializable {
        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        private a_2() {
        }

        @Override
        public int b() {
            return c_2.a().b();
        }
    }
    /**
     * Static fields initialize in declaration order, so this is set before e is constructed.
     */
    private static final c_2 f =  c2.b_2.a.b();
    public static final a_2 e = new a_2(null);
    public static final c_2 a() {
        return f;
    }

    public abstract int b();
}
