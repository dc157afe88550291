/*
 * Supplies the grid utility's default properties: one server, mapped from the GridUtilRMIServer
 * key to a local address on port 8089.
 */
package hec.gridUtil.client;

import hec.properties.HECRemoteProperties;

import java.util.Properties;

public class HecGridUtilProperties extends HECRemoteProperties {

	private static String _filename = "hec.gridUtil.properties";

	public HecGridUtilProperties() {
		super(_filename);
	}

	@Override
	public Properties createProperties(Properties props) {

		props.put("numberOfServers", "1");
		props.put("hec.gridUtil.server.GridUtilRMIServer",
				"//localhost:8089/CaviServer");
		return props;
	}

}
