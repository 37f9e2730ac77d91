/*
 * Wraps a libGDX AssetManager that resolves internal files, and sorts assets into named groups
 * read once from a JSON file at construction. Callers queue a group with loadGroup, drive loading
 * with update or finishLoading, then fetch assets by path. Atlas paths seen by load are
 * remembered, and when finishLoading returns, every region of those atlases is cached by name for
 * getAtlasRegion. Loading errors are reported to this object and logged rather than thrown.
 */
package one.gangof.jellyinc.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

public class Assets implements AssetErrorListener, Disposable {
    private Logger logger;
    private AssetManager manager;
    /**
     * Group name to its asset entries; filled only by loadGroups.
     */
    private ObjectMap<String, Array<Asset>> groups;

    /**
     * Atlas paths queued but not yet harvested into the region cache; emptied by finishLoading.
     */
    private ObjectSet<String> atlasesToCache;
    /**
     * Region name to region across all harvested atlases; a name repeated in a later atlas
     * replaces the earlier entry.
     */
    private ObjectMap<String, TextureRegion> atlasRegionsCache;

    public Assets(String pathToJson) {
        logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

        atlasesToCache = new ObjectSet<>();
        atlasRegionsCache = new ObjectMap<>();

        InternalFileHandleResolver intFileResolver = new InternalFileHandleResolver();
        manager = new AssetManager();

        // With a listener set, AssetManager reports failed loads here instead of rethrowing them.
        manager.setErrorListener(this);

        manager.setLoader(TiledMap.class, new TmxMapLoader(intFileResolver));
        manager.setLoader(Texture.class, new TextureLoader(intFileResolver));
        manager.setLoader(Skin.class, new SkinLoader(intFileResolver));
        manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(intFileResolver));
        manager.setLoader(ParticleEffect.class, new ParticleEffectLoader(intFileResolver));
        manager.setLoader(Sound.class, new SoundLoader(intFileResolver));
        manager.setLoader(Music.class, new MusicLoader(intFileResolver));
        manager.setLoader(Text.class, new TextLoader(intFileResolver));
        manager.setLoader(I18NBundle.class, new I18NBundleLoader(intFileResolver));

        loadGroups(pathToJson);
    }

    public AssetLoader<?, ?> getLoader(Class<?> type) {
        return manager.getLoader(type);
    }

    /**
     * Only queues the asset; it becomes usable once update reports completion or finishLoading
     * returns. A TextureAtlas path is recorded so its regions can be cached later.
     */
    public void load(Asset asset) {
        manager.load(asset.path, asset.type, asset.parameters);
        if (asset.type == TextureAtlas.class && !atlasesToCache.contains(asset.path)) {
            atlasesToCache.add(asset.path);
        }
    }

    /**
     * An unknown key only logs an error, so nothing is queued for it.
     */
    public void loadGroup(String groupKey) {
        Array<Asset> assets = groups.get(groupKey, null);
        if (assets != null) {
            for ( Asset asset : assets ) {
                load(asset);
            }
        } else
            logger.error("error loading group " + groupKey + ", not found");
    }

    /**
     * Entries that isLoaded does not report are skipped, so unloading a group twice, or one never
     * loaded, does nothing.
     */
    public void unloadGroup(String groupKey) {
        Array<Asset> assets = groups.get(groupKey, null);
        if (assets != null) {
            for ( Asset asset : assets ) {
                if (manager.isLoaded(asset.path, asset.type))
                    manager.unload(asset.path);
            }
        } else
            logger.error("error unloading group " + groupKey + ", not found");
    }

    /**
     * The get methods are synchronized on this object, while load, update and finishLoading are
     * not.
     */
    public synchronized <T> T get(String path) {
        return manager.get(path);
    }

    public synchronized <T> T get(String path, Class<T> type) {
        return manager.get(path, type);
    }

    /**
     * Returns null, with an error logged, for names not in the cache, including every region of an
     * atlas loaded only through update, since only finishLoading fills the cache.
     */
    public synchronized TextureRegion getAtlasRegion(String key) {
        if (!atlasRegionsCache.containsKey(key)) {
            logger.error("Atlas region with name " + key + " does not exist");
            return null;
        } else
            return atlasRegionsCache.get(key);
    }

    public <T> boolean isLoaded(String assetNamePath, Class<T> type) {
        return manager.isLoaded(assetNamePath, type);
    }

    /**
     * Loads one step of the queue and returns true once nothing remains; unlike finishLoading it
     * does not fill the atlas region cache.
     */
    public boolean update() {
        return manager.update();
    }

    public void finishLoading() {
        manager.finishLoading();

        // Iterates over a copied array because paths are removed from the set inside the loop;
        // each removal means a later finishLoading harvests only atlases queued since.
        for (String path : atlasesToCache.iterator().toArray()) {
            TextureAtlas atlas = get(path, TextureAtlas.class);

            for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
                // findRegion returns the first region with that name, so when indexed regions
                // share a name, the cached value is the first one.
                atlasRegionsCache.put(region.name, atlas.findRegion(region.name));
            }

            atlasesToCache.remove(path);
        }
    }

    public float getProgress() {
        return manager.getProgress();
    }

    @Override
    public void dispose() {
        manager.dispose();
    }

    @Override
    public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
        logger.error("error loading " + assetDescriptor.fileName + " message: " + throwable.getMessage(), throwable);
    }

    /**
     * Expects a root object whose members are groups, each an array of asset objects, e.g.
     * {"menu": [{"type": "com.badlogic.gdx.graphics.Texture", "path": "ui/logo.png"}]}. Any
     * exception is logged and stops parsing, leaving the groups already read in place.
     */
    private void loadGroups(String pathToJson) {
        groups = new ObjectMap<>();

        try {
            Json json = new Json();
            JsonValue jsonGroups = (new JsonReader()).parse(Gdx.files.internal(pathToJson));

            JsonValue.JsonIterator itGroups = jsonGroups.iterator();
            JsonValue.JsonIterator itGroup;
            while (itGroups.hasNext()) {
                JsonValue group = itGroups.next();
                // A second group with the same name is dropped and the first kept.
                if (groups.containsKey(group.name)) {
                    logger.error("group " + group.name + " already exists, skipping");
                } else {
                    Array<Asset> assets = new Array<>();
                    itGroup = group.iterator();
                    while (itGroup.hasNext()) {
                        // Each entry is turned back into text and parsed through Asset.read.
                        assets.add(json.fromJson(Asset.class, itGroup.next().toString()));
                    }

                    groups.put(group.name, assets);
                }
            }
        } catch (Exception e) {
            logger.error("error loading file " + pathToJson, e);
        }
    }
}
