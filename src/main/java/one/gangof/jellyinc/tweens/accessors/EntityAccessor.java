/*
 * Animates Ashley entities by reading and writing fields of their transform or color component,
 * fetched through Mappers on every call. Position and Scale use two values, Rotation one and Color
 * four. getValues returns that count, and setValues writes the same slots back. Any other type
 * returns 0 and writes nothing.
 */
package one.gangof.jellyinc.tweens.accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ColorComponent;
import one.gangof.jellyinc.entities.components.TransformComponent;

// implements TweenAccessor in order to animate Entities
public class EntityAccessor implements TweenAccessor<Entity> {
    public static final int Position = 1;
    public static final int Rotation = 2;
    public static final int Scale = 3;
    public static final int Color = 4;

    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    @Override
    public int getValues(Entity target, int tweenType, float[] returnValues) {
        int returnValue;

        if (tweenType == Position) {

            // The component is looked up on every call rather than cached, so one accessor serves
            // any entity. The entity must carry a TransformComponent for the Position, Scale and
            // Rotation types.
            TransformComponent c = Mappers.transform.get(target);

            returnValues[0] = c.position.x;
            returnValues[1] = c.position.y;
            returnValue = 2;
        } else if (tweenType == Scale) {
            TransformComponent c = Mappers.transform.get(target);

            returnValues[0] = c.scaleX;
            returnValues[1] = c.scaleY;

            returnValue = 2;
        } else if (tweenType == Rotation) {

            TransformComponent c = Mappers.transform.get(target);

            // The angle is stored as a single value, so a single slot is returned.
            returnValues[0] = c.angle;

            returnValue = 1;
        } else if (tweenType == Color) {

            // Color tweens need a ColorComponent on the entity instead of a transform.
            ColorComponent c = Mappers.color.get(target);

            returnValues[0] = c.color.r;
            returnValues[1] = c.color.g;
            returnValues[2] = c.color.b;
            returnValues[3] = c.color.a;

            returnValue = 4;
        } else {
            returnValue = 0;
        }

        return returnValue;
    }

    @Override
    public void setValues(Entity target, int tweenType, float[] newValues) {
        if (tweenType == Position) {

            TransformComponent c = Mappers.transform.get(target);
            c.position.x = newValues[0];
            c.position.y = newValues[1];

        } else if (tweenType == Scale) {

            TransformComponent c = Mappers.transform.get(target);
            c.scaleX = newValues[0];
            c.scaleY = newValues[1];

        } else if (tweenType == Rotation) {

            TransformComponent c = Mappers.transform.get(target);
            c.angle = newValues[0];

        } else if (tweenType == Color) {

            // Channels are written into the existing color in the same r, g, b, a order that
            // getValues uses.
            ColorComponent c = Mappers.color.get(target);
            c.color.r = newValues[0];
            c.color.g = newValues[1];
            c.color.b = newValues[2];
            c.color.a = newValues[3];
        }
    }
}
