package app.util2;

import java.util.Random;

public class RandomUtils {
    public static int randomInRange(int min, int max) {
        Random random = new Random();
        // max - min + 1 must be positive, because Random.nextInt throws IllegalArgumentException otherwise.
        return random.nextInt(max - min + 1) + min;
    }
}
