/*
 * Draws the key frame of an Animation that matches an elapsed time, which act advances and reset
 * zeroes, optionally tinting the batch and restoring its color afterwards. Every key frame is cast
 * to an AtlasRegion, so the animation must be built from atlas regions.
 */
package one.gangof.jellyinc.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

public class AnimationDrawable extends BaseDrawable implements TransformDrawable {

    public final Animation animation;

    private float stateTime = 0.0f;

    private Color color;
    private Color tmp;

    public AnimationDrawable(Animation animation) {
        this.animation = animation;

        // The minimum size comes from the first frame, e.g. a 64 by 36 region gives a 64 by 36
        // minimum.
        float width = ((TextureAtlas.AtlasRegion)this.animation.getKeyFrame(0.0f)).getRegionWidth();
        float height = ((TextureAtlas.AtlasRegion)this.animation.getKeyFrame(0.0f)).getRegionHeight();

        this.setMinWidth(width);
        this.setMinHeight(height);
    }

    /**
     * With a 0.1 second frame duration in LOOP mode, a state time of 0.35 selects frame index 3,
     * wrapping back to the start past the last frame.
     */
    public void act(float delta) {
        this.stateTime += delta;
    }

    public void reset() {
        this.stateTime = 0;
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        if (color != null) {
            // The batch color is copied, not kept by reference, so tinting cannot alter the saved
            // value before it is restored.
            tmp = batch.getColor().cpy();
            batch.setColor(color);
        }

        batch.draw(
            (TextureAtlas.AtlasRegion)animation.getKeyFrame(stateTime),
            x, y,
            width, height
        );

        if (tmp != null) {
            batch.setColor(tmp);
        }
    }

    @Override
    public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        if (color != null) {
            tmp = batch.getColor().cpy();
            batch.setColor(color);
        }

        batch.draw(
            (TextureAtlas.AtlasRegion)animation.getKeyFrame(stateTime),
            x, y,
            originX, originY,
            width, height,
            scaleX, scaleY,
            rotation
        );

        if (tmp != null) {
            batch.setColor(tmp);
        }
    }
}
