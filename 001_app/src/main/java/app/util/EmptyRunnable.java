package app.util;

/*package*/ abstract class EmptyRunnable implements Runnable {
}
