/*
 * Lets the tween engine fade a Music's volume. The single Volume type reads and writes one value;
 * any other type returns 0 and changes nothing.
 */
package one.gangof.jellyinc.tweens.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.audio.Music;

public class MusicAccessor implements TweenAccessor<Music> {
    public static final int Volume = 1;

    @Override
    public int getValues(Music target, int tweenType, float[] returnValues) {
        int returnValue = 0;

        switch (tweenType) {
            case Volume:
                returnValues[0] = target.getVolume();
                returnValue = 1;
                break;
        }

        return returnValue;
    }

    @Override
    public void setValues(Music target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case Volume:
                target.setVolume(newValues[0]);
                break;
        }
    }
}
