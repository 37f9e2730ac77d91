/*
 * Describes one entry of the asset list as a class, a path and optional loader parameters, filled
 * in by Json.fromJson, which calls read because the class implements Json.Serializable.
 */
package one.gangof.jellyinc.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Asset implements Json.Serializable {
    public String path;

    public Class<?> type;

    public AssetLoaderParameters parameters;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // An unknown class name leaves type null instead of failing the whole entry.
        try {
            type = Class.forName(jsonData.get("type").asString());
        } catch (Exception e) {
            type = null;
        }
        path = jsonData.get("path").asString();
        JsonValue jsonParameters = jsonData.get("parameters");
        if (jsonParameters != null) {
            // A named child's toString starts with its name, so that prefix is cut to leave JSON
            // that parses as a standalone object; skin paths get SkinParameter so skin-specific
            // fields are kept.
            String parametersString = jsonParameters.toString().replace("parameters: ", "");
            if (path.endsWith(".skin")) {
                parameters = json.fromJson(SkinLoader.SkinParameter.class, parametersString);
            } else {
                parameters = json.fromJson(AssetLoaderParameters.class, parametersString);
            }
        }
    }
}
