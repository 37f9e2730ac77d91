/*
 * Lets the AssetManager load any file as a Text asset. As a synchronous loader its load step runs
 * in one call on the thread that updates the manager. It declares no dependencies, so the file is
 * read with nothing loaded before it.
 */
package one.gangof.jellyinc.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Reads a whole file into a Text.
 */
public class TextLoader extends SynchronousAssetLoader<Text, AssetLoaderParameters<Text>> {

    public TextLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Text load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        return new Text(file);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Text> parameter) {
        // Null tells the AssetManager there are no other assets to load first.
        return null;
    }
}
