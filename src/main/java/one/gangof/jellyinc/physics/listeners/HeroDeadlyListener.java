/*
 * Kills the hero on contact with something deadly. When a contact begins, the hero and the deadly
 * entity are taken from the bodies' user data. If the hero has no DeadComponent yet, one is
 * created through the engine, filled with the deadly entity's cause and the killer itself, and
 * added to the hero. A screenshot is then requested with the floor system's current score. The
 * other contact callbacks do nothing.
 */
package one.gangof.jellyinc.physics.listeners;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Logger;

import one.gangof.jellyinc.Env;
import one.gangof.jellyinc.entities.Mappers;
import one.gangof.jellyinc.entities.components.DeadComponent;
import one.gangof.jellyinc.entities.systems.FloorSystem;

/**
 * Listener that fires when the hero touches something deadly
 */
public class HeroDeadlyListener implements ContactListener {
    private Logger logger = new Logger(getClass().getSimpleName(), Logger.DEBUG);

    @Override
    public void beginContact(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();

        Entity entityA = (Entity) a.getBody().getUserData();
        Entity entityB = (Entity) b.getBody().getUserData();

        // Whichever side lacks the hero component is assumed to be the hero's partner, so fixture
        // B is chosen whenever A has none.
        Entity hero = Mappers.hero.get(entityA) != null ? entityA : entityB;
        Entity deadly = Mappers.deadly.get(entityA) != null ? entityA : entityB;

        // If the hero is not dead already, consider it dead now.
        if (Mappers.dead.get(hero) == null) {

            DeadComponent deadComponent = Env.game.getEngine().createComponent(DeadComponent.class);
            deadComponent.cause = Mappers.deadly.get(deadly).cause;
            deadComponent.killer = deadly;
            hero.add(deadComponent);

            // Let the screenshot system know we want a screenshot
            Env.game.getScreenshot().setScreenshotRequested(Env.game.getEngine().getSystem(FloorSystem.class).getScore());
        }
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
