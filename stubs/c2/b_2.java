package c2;

import java.util.Random;

import i2.c_2;

/**
 * Stand-in for Kotlin's platform implementations: a.b() gives the default random source, backed
 * by java.util.Random.
 */
public class b_2 {

    public static final b_2 a = new b_2();

    public c_2 b() {
        Random random = new Random();
        return new c_2() {
            @Override
            public int b() {
                return random.nextInt();
            }
        };
    }
}
