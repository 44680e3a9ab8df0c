/*
 * Loads config.yml into a YAML configuration; when the file is absent, fills it with the default
 * limit settings and saves it instead.
 */
package net.synomex.IPCompare;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;

public class IPCompareConfig
{
    private YamlConfiguration config;
    /**
     * Used only to seed a missing file; an existing file is loaded without these defaults.
     */
    private HashMap<String,Object> configDefaults = new HashMap<String,Object>();

    public IPCompareConfig(File configFile)
    {
        config = new YamlConfiguration();
        configDefaults.put("max-number-connection-from-ip", 1);
        // The login listener compares limit-type against exactly these three values.
        configDefaults.put("limit-type", "none"); //online, general, none

        if(!configFile.exists())
        {
            for(String key : configDefaults.keySet())
            {
                config.set(key, configDefaults.get(key));
            }

            try
            {
                config.save(configFile);
            } catch (IOException e)
            {
                System.out.println(e.getMessage());
            }
        }
        else
        {
            try
            {
                config.load(configFile);
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public YamlConfiguration getConfigFile()
    {
        return config;
    }
}
