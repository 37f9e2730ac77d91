/*
 * Animates a ColorComponent's color through the tween engine with a single type, RGBA, which reads
 * and writes all four channels in r, g, b, a order. Any other type reports 0 values on read and is
 * ignored on write.
 */
package one.gangof.jellyinc.tweens.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import one.gangof.jellyinc.entities.components.ColorComponent;

// implements TweenAccessor in order to animate ColorComponents
public class ColorAccessor implements TweenAccessor<ColorComponent> {
	public static final int RGBA = 1;

	@Override
	public int getValues(ColorComponent target, int tweenType, float[] returnValues) {
        // Stays 0 for unknown types, which tells the engine that no values were filled.
        int returnValue = 0;
		switch (tweenType) {
			case RGBA:
				returnValues[0] = target.color.r;
				returnValues[1] = target.color.g;
				returnValues[2] = target.color.b;
				returnValues[3] = target.color.a;
                returnValue = 4;
				break;

			default:
				break;
		}

        return returnValue;
	}

	@Override
	public void setValues(ColorComponent target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case RGBA:
				target.color.r = newValues[0];
				target.color.g = newValues[1];
				target.color.b = newValues[2];
				target.color.a = newValues[3];
				break;

			default:
				break;
		}
	}
}
