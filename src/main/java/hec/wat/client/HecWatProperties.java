/*
 * Names the properties file for this application and supplies its default settings, one server
 * count and one indexed server entry.
 */
package hec.wat.client;

import hec.properties.HECRemoteProperties;

import java.util.Properties;

/**
 * Class for the HEC-WAT properties.<p>
 *
 * Filename is: 'hec.wat.properties'
 */
public class HecWatProperties extends HECRemoteProperties {

    private static String _filename = "hec.wat.properties";

    public HecWatProperties() {
        super(_filename);
    }

    /**
     * Fills the given object in place and returns it. The server key is the class name plus index
     * 0, giving "hec.wat.server.WatRMIServer0".
     */
    public Properties createProperties(Properties properties) {

        properties.put("numberOfServers", "1");
        properties.put("hec.wat.server.WatRMIServer" + 0, "//203.0.113.10:8089/WatServer");

        return properties;
    }
}
