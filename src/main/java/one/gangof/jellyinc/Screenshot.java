/*
 * Renders into an off-screen frame buffer sized to the window and keeps its color texture as a
 * screenshot, along with the score passed when the shot was requested. A caller raises the request
 * with setScreenshotRequested, draws between begin and end, then reads hasTexture and getTexture;
 * end also clears the request. save separately reads pixels from whichever frame buffer is bound
 * and hands them to the platform service as a pixmap.
 */
package one.gangof.jellyinc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ScreenUtils;

public class Screenshot implements Disposable {

    private FrameBuffer fbo = null;
    private Texture texture = null;
    private int score;
    private boolean screenshotRequested;
    /**
     * Guards end, so unbinding and taking the texture happen only after a matching begin.
     */
    private boolean beginCalled = false;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    public Screenshot() {
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
    }

    public boolean isScreenshotRequested() {
        return screenshotRequested;
    }

    public void setScreenshotRequested(int score) {
        this.screenshotRequested = true;
        this.score = score;
    }

    public void begin() {
        this.fbo.begin();
        this.beginCalled = true;
    }

    public void end() {
        if (this.beginCalled) {
            this.beginCalled = false;
            this.fbo.end();
            this.texture = this.fbo.getColorBufferTexture();
        }
        this.screenshotRequested = false;
    }

    public String save(int x, int y, int width, int height) {
        // The rows are flipped vertically because GL rows start at the bottom; the array holds
        // width * height * 4 bytes, matching the RGBA8888 pixmap below.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(x, y, width, height, true);

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);

        String localPath = Env.game.getPlatformService().savePixmap(pixmap);
        pixmap.dispose();
        return localPath;
    }

    public boolean hasTexture() {
        return this.texture != null;
    }

    public Texture getTexture() {
        return this.texture;
    }

    public int getScore() {
        return score;
    }

    @Override
    public void dispose() {
        // The texture belongs to the buffer and goes with it.
        fbo.dispose();
    }
}
