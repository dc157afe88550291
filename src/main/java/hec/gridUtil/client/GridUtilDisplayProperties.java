/*
 * Names the grid utility's display properties resource; createProperties adds no defaults and
 * returns the given properties as they are.
 */
package hec.gridUtil.client;

import hec.properties.HECRemoteProperties;

import java.util.Properties;

public class GridUtilDisplayProperties extends HECRemoteProperties {

	private static String _filename = "gridUtil/gridUtil.display.properties";

	public GridUtilDisplayProperties() {
		super(_filename);
	}

	@Override
	public Properties createProperties(Properties props) {

		return props;
	}
}
