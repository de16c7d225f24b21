/*
 * Checks ApiClient.get against a StoreServer on a free port. The first path answers 200 with a
 * body containing "Exit App 30", and an unknown one answers 404 with its error body. After the
 * server stops, the callback never runs.
 */
package quarilin.backup.restore.device.image.contacts.recovery.photorecovery.recoverphoto;

import static org.junit.Assert.assertEquals;

import app.core.ApiClient;
import app.core.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import store.StoreServer;

public class ApiClientTest {

    @Test
    public void handsOverBodiesErrorBodiesTooAndStaysSilentWhenUnreachable() throws Exception {
        StoreServer store = new StoreServer(0, new File("stubs/store/data"));
        AppConstants.storeUrlBase = store.baseUrl();
        List<String> answers = new ArrayList<>();
        ApiClient.get("exit_10/332", (code, body) -> answers.add(code + " " + body.contains("Exit App 30")));
        ApiClient.get("exit_10/1", (code, body) -> answers.add(code + " " + body));
        store.stop();
        // Adds no entry, because a refused connection returns without calling back.
        ApiClient.get("exit_10/332", (code, body) -> answers.add("unreachable"));
        assertEquals(List.of("200 true", "404 {\"error\":\"not found\"}"), answers);
    }
}
