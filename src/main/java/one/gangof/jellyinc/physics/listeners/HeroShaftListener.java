/*
 * Keeps a count per shaft, raised on begin and lowered on end, so the shaft stays touched until
 * the hero's last touching fixture leaves it.
 */
package one.gangof.jellyinc.physics.listeners;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.ShaftComponent;

/**
 * Listener that counts the hero's contacts with a shaft; ShaftSystem opens a touched shaft
 */
public class HeroShaftListener implements ContactListener {

    @Override
    public void beginContact(Contact contact) {
        getShaft(contact).heroContacts++;
    }

    @Override
    public void endContact(Contact contact) {
        getShaft(contact).heroContacts--;
    }

    private ShaftComponent getShaft(Contact contact) {
        Entity entityA = (Entity) contact.getFixtureA().getBody().getUserData();
        Entity entityB = (Entity) contact.getFixtureB().getBody().getUserData();

        // Takes the entity with a shaft component, falling back to B when A has none.
        return Mappers.shaft.get(Mappers.shaft.get(entityA) != null ? entityA : entityB);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

}
