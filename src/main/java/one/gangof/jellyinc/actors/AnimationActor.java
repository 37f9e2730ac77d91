/*
 * Image whose animated drawable is advanced by the frame delta on every act, so the shown key
 * frame follows elapsed time.
 */
package one.gangof.jellyinc.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AnimationActor extends Image {

    private final AnimationDrawable drawable;

    public AnimationActor(AnimationDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    @Override
    public void act(float delta) {
        this.drawable.act(delta);
        super.act(delta);
    }

}
