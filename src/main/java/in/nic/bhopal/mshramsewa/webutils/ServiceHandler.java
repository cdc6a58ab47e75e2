/*
 * callService opens a connection, checks the status code, reads the whole body into memory, and
 * then disconnects in the finally block, whether it returned a body, returned null or caught an
 * exception.
 */
package in.nic.bhopal.mshramsewa.webutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET for the list services: the body as UTF-8, or null on any failure.
 * Call it off the main thread.
 */
public class ServiceHandler {
    /**
     * Applies to both connecting and reading, so one stalled call can block its thread for about a
     * minute in each phase.
     */
    private static final int TIMEOUT_MS = 60000;

    public String callService(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            // Any status outside 200 to 299, including a redirect that was not followed, gives
            // null just as a network error does, so callers cannot tell the two apart.
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // The body is read in 8 KB chunks until end of stream, so a very large response is
                // held in memory in full.
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
