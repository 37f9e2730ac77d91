/*
 * Holds a piece of text as a String, built from bytes, a file, a string or another Text; byte
 * sources are decoded with the platform default charset.
 */
package one.gangof.jellyinc.assets;

import com.badlogic.gdx.files.FileHandle;

public class Text {
    private String source;

    public Text() {
        source = new String("".getBytes());
    }

    public Text(byte[] bytes) {
        source = new String(bytes);
    }

    public Text(String data) {
        source = new String(data.getBytes());
    }

    public Text(FileHandle fileHandle) {
        source = new String(fileHandle.readBytes());
    }

    public Text(Text other) {
        source = new String(other.get().getBytes());
    }

    /**
     * Stores the given reference as is, whereas every constructor builds a new String.
     */
    public void set(String source) {
        this.source = source;
    }

    public String get() {
        return source;
    }

    @Override
    public String toString() {
        return get();
    }

    public void clear() {
        source = new String("".getBytes());
    }
}
