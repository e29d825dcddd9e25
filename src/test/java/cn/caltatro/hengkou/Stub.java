package cn.caltatro.hengkou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** The stand-in server on the port the build names, and waiting for its replies. */
public final class Stub {

    static StubServer server;

    /** Starts the server once; a second class loader finds it running. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            try {
                server = new StubServer(Integer.getInteger("stub.port"), Paths.get("stubs/server/data"));
                server.start();
            } catch (BindException alreadyRunning) {
                server = null;
            }
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until done holds, as replies come in from other threads. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }
}
