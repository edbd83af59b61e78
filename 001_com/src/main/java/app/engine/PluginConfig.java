/*
 * Plain holder for plugin compatibility settings: host and plugin package names, supported ABIs,
 * and a minimum and maximum version, exposed through getters only.
 */
package app.engine;

public class PluginConfig {

    public String[] hostPackages;
    public String[] pluginPackages;
    public String[] abiList;
    public int minVersion;
    public int maxVersion;

    public String[] getAbiList() {
        return abiList;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public String[] getPluginPackages() {
        return pluginPackages;
    }

    public String[] getHostPackages() {
        return hostPackages;
    }

    public int getMinVersion() {
        return minVersion;
    }
}
