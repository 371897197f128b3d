package z.hol.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenvazo.android.model.PagedData;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;

import stubs.server.StubServer;
import z.hol.gq.GsonQuick;

/**
 * The app's HTTP client reaches http://api.example (and the HTTPS promo host) through the JVM's proxy
 * settings (the stand-in server) and reads the ROM catalogue; with the server gone it reports no answer.
 */
public class HttpDataFetchTest {

	@After
	public void tearDown() {
		StubServer.stopProxy();
	}

	@Test
	public void romSearchGoesThroughProxyAndNoServerGivesNull() throws Exception {
		StubServer.startAsProxy();
		HttpDataFetch http = new HttpDataFetch();
		Response resp = http.httpGet(0, "http://api.example/rom/search", HttpDataFetch.createNameValuePairs(
				new String[] { "category", "page", "pagesize" }, new String[] { "4.2", "1", "4" }));
		assertNotNull(resp);
		assertEquals(200, resp.getStatusCode());
		PagedData<JsonObject> page = GsonQuick.toObject(resp.getUtf8ContentString(),
				new TypeToken<PagedData<JsonObject>>() {
				}.getType());
		// roms.json holds 36 ROMs, every seventh on Android 4.2: 5 of them, so two pages of 4
		assertEquals(5, page.dataCount);
		assertEquals(2, page.pageCount);
		assertEquals(4, page.size());
		for (JsonObject rom : page.data) {
			assertEquals("4.2", rom.get("RIAndroidVersion").getAsString());
		}

		// the promo list is asked for over HTTPS: through the proxy's CONNECT tunnel
		Response promo = http.httpGet(0, "https://api.appstore.example/v2/app/promolist",
				HttpDataFetch.createNameValuePairs(new String[] { "type", "pageno" }, new String[] { "rootmob_lanucher", "1" }));
		assertNotNull(promo);
		assertEquals(5, GsonQuick.<PagedData<JsonObject>>toObject(promo.getUtf8ContentString(),
				new TypeToken<PagedData<JsonObject>>() {
				}.getType()).dataCount);

		StubServer.stop();
		assertNull(http.httpGet(0, "http://api.example/rom/list", null));
	}
}
