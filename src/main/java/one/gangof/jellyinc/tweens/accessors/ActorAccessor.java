/*
 * Lets the tween engine animate scene2d Actor properties. getValues copies the current values for
 * a property into the array and returns how many it filled. setValues writes the interpolated
 * values back in the same slot order. The constants select the property, so both methods must
 * agree on the count and order of values for each constant.
 */
package one.gangof.jellyinc.tweens.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {
    public static final int Position = 1;
    public static final int Scale = 2;
    public static final int ScaleX = 3;
    public static final int ScaleY = 4;
    public static final int Rotation = 5;
    public static final int Color = 6;
    public static final int ColorAlpha = 7;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {

        // Defaults to 2 because Position and Scale fill two slots; the single-value cases and
        // Color override it.
        int returnValue = 2;

        switch (tweenType) {
            case Position:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                break;

            case Scale:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                break;

            case ScaleX:
                returnValues[0] = target.getScaleX();
                returnValue = 1;
                break;

            case ScaleY:
                returnValues[0] = target.getScaleY();
                returnValue = 1;
                break;

            case Rotation:
                returnValues[0] = target.getRotation();
                returnValue = 1;
                break;

            // Fills four slots in r, g, b, a order, the same order setValues reads them.
            case Color:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                returnValues[3] = target.getColor().a;
                returnValue = 4;
                break;

            case ColorAlpha:
                // A single slot is enough to fade an actor, as the splash screen does with its
                // logo.
                returnValues[0] = target.getColor().a;
                returnValue = 1;
                break;

            // An unknown type reports 0 values and leaves the array untouched.
            default:
                returnValue = 0;
                break;
        }

        return returnValue;
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case Position:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;

            case Scale:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[1]);
                break;

            case ScaleX:
                target.setScaleX(newValues[0]);
                break;

            case ScaleY:
                target.setScaleY(newValues[0]);
                break;

            case Rotation:
                target.setRotation(newValues[0]);
                break;

            case Color:
                // Changes the channels of the actor's own Color object in place rather than
                // assigning a new one.
                target.getColor().r = newValues[0];
                target.getColor().g = newValues[1];
                target.getColor().b = newValues[2];
                target.getColor().a = newValues[3];
                break;

            case ColorAlpha:
                target.getColor().a = newValues[0];
                break;

            // Unknown types change nothing.
            default: break;
        }
    }

}
