package stub.data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in support, not part of the app: reads the data file of one stand-in family,
 * stubs/data/&lt;family&gt;.json, or the same name under the directory the system property
 * "stub.data.dir" names (tests and the start command point it at their own data).
 */
public final class StubData {
    private StubData() {
    }

    public static JSONObject load(String family) {
        File file = new File(System.getProperty("stub.data.dir", "stubs/data"), family + ".json");
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + file + ": " + e.getMessage(), e);
        }
    }
}
