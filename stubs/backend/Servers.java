/*
 * Stand-in backend (see Backend): the server table that WeatherApi.findAllServers asks for. Every
 * service and page base is this stand-in itself; the im_server entry (its service name is the XMPP
 * domain, "localhost") is the local XMPP server.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Servers extends Service {

	Servers(Backend backend) {
		super(backend);
	}

	@Override
	Object call(Call call) {
		if (!"findAllByContitions".equals(call.rmi())) {
			throw unknown(call);
		}
		JsonObject table = Backend.data("servers");
		List<JsonObject> servers = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> entry : table.getAsJsonObject("services").entrySet()) {
			JsonObject server = new JsonObject();
			server.addProperty("id", String.valueOf(servers.size() + 1));
			server.addProperty("serviceName", entry.getKey());
			server.addProperty("ip", "127.0.0.1");
			server.addProperty("port", entry.getKey().equals(table.get("im_server").getAsString())
					? table.get("im_port").getAsString() : String.valueOf(backend.getPort()));
			server.addProperty("nameSpace", entry.getValue().getAsString());
			server.addProperty("type", "1");
			servers.add(server);
		}
		return servers;
	}
}
