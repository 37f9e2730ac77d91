/*
 * Finds which body's entity carries a coin component and only sets its flag; removing and paying
 * the coin is left to the systems.
 */
package one.gangof.jellyinc.physics.listeners;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import one.gangof.jellyinc.entities.Mappers;

/**
 * Listener that fires when the hero touches a coin; CoinSystem pays the coin marked collected
 */
public class HeroCoinListener implements ContactListener {

    @Override
    public void beginContact(Contact contact) {
        Entity entityA = (Entity) contact.getFixtureA().getBody().getUserData();
        Entity entityB = (Entity) contact.getFixtureB().getBody().getUserData();

        // A is taken as the coin only if it has a coin component, otherwise B is; this holds
        // because the listener is registered for the hero and coin pair.
        Entity coin = Mappers.coin.get(entityA) != null ? entityA : entityB;

        Mappers.coin.get(coin).collected = true;
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

}
