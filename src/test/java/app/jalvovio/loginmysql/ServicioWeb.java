/*
 * Shared by the tests that use the network. iniciar launches a server program in a child JVM,
 * unless something already accepts connections on local port 443, and writes the server's output
 * to a log file. registro reads that log, and esperar runs the main looper until a condition
 * holds. The log is the only way the tests see what the server received.
 */
package app.jalvovio.loginmysql;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Starts the web service stand-in (stubs/servidor) once, as a child process, and reads what it did. */
final class ServicioWeb {

    /**
     * The path is relative to the working directory the tests run in.
     */
    static final File REGISTRO = new File("target/servidor.log");

    static void iniciar() throws Exception {
        // A server started by an earlier test in the same JVM is reused, so the log builds up
        // across tests. Tests therefore search it for text.
        if (responde()) {
            return;
        }
        // Runs a single-file Java source with the same JDK that runs the tests, and merges its
        // error output into the log.
        Process proceso = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/servidor/Servidor.java")
                .redirectErrorStream(true).redirectOutput(REGISTRO).start();
        // Stops the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(proceso::destroy));
        // Polls up to 300 times, 100 ms apart, which is about 30 s. It returns even if the server
        // never answers, and later assertions then fail.
        for (int i = 0; i < 300 && !responde(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean responde() {
        // Only checks that something accepts a connection, not which program it is.
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String registro() throws IOException {
        return new String(Files.readAllBytes(REGISTRO.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the paused main looper, where Volley delivers its answers, until the condition holds (10 s at most). */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Tries up to 200 rounds of 50 ms each. On timeout it returns without an error, and the
        // final idle delivers anything posted after the last check.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A missing or unreadable log counts as not containing the text.
     */
    static boolean registroContiene(String texto) {
        try {
            return registro().contains(texto);
        } catch (IOException e) {
            return false;
        }
    }
}
