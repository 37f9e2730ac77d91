/*
 * Tracks whether the hero is standing on a conveyor. When a fixture whose user data ends in "foot"
 * starts touching another fixture, the hero entity on the foot's body gets its foot-contact count
 * raised, stores the other entity's conveyor component and flags that conveyor as occupied. When
 * such a contact ends, the count drops and the stored conveyor is cleared once no contacts remain.
 * Entities are read from each body's user data, and the pre-solve and post-solve hooks do nothing.
 */
package one.gangof.jellyinc.physics.listeners;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.entities.Mappers;

/**
 * Listener that fires when the hero's foot sensor intersects with a conveyor
 */
public class HeroConveyorListener implements ContactListener {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    @Override
    public void beginContact(Contact contact) {

        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();

        // String.valueOf turns null user data into the text "null", so fixtures without user data
        // are simply treated as non-feet instead of throwing.
        boolean footA = String.valueOf(a.getUserData()).endsWith("foot");
        boolean footB = String.valueOf(b.getUserData()).endsWith("foot");

        Entity entityA = (Entity) a.getBody().getUserData();
        Entity entityB = (Entity) b.getBody().getUserData();

        // Fixture A is tested first, so if both fixtures were feet only A's hero would be updated.
        if (footA) {
            Mappers.hero.get(entityA).footContacts++;
            // The hero keeps whichever conveyor it touched most recently.
            Mappers.hero.get(entityA).conveyor = Mappers.conveyor.get(entityB);
            Mappers.conveyor.get(entityB).isHeroOnConveyor = true;
        } else if (footB) {
            Mappers.hero.get(entityB).footContacts++;
            Mappers.hero.get(entityB).conveyor = Mappers.conveyor.get(entityA);
            Mappers.conveyor.get(entityA).isHeroOnConveyor = true;
        }
    }

    @Override
    public void endContact(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();

        boolean footA = String.valueOf(a.getUserData()).endsWith("foot");
        boolean footB = String.valueOf(b.getUserData()).endsWith("foot");

        Entity entityA = (Entity) a.getBody().getUserData();
        Entity entityB = (Entity) b.getBody().getUserData();

        if (footA) {
            Mappers.hero.get(entityA).footContacts--;
            // A counter is used because the foot can touch several fixtures at once; touching two
            // conveyors gives 2, and leaving one drops it to 1 with the conveyor kept.
            if (Mappers.hero.get(entityA).footContacts <= 0) {
                Mappers.hero.get(entityA).conveyor = null;
            }
        } else if (footB) {
            Mappers.hero.get(entityB).footContacts--;
            if (Mappers.hero.get(entityB).footContacts <= 0) {
                Mappers.hero.get(entityB).conveyor = null;
            }
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

}
