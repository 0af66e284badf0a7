package unnamed;

import org.json.JSONObject;

/** A remote-configured home module: it builds itself from its config entry and its name. */
public interface InitializableModule {
    void initModule(JSONObject config, String moduleName);
}
