/*
 * Routes Box2D contacts by category pair. The key is the bitwise OR of the two fixtures' category
 * bits, so registering a pair in one order also catches the other. A pair of one category with
 * itself matches only a listener registered under that single bit. Every callback looks its
 * listener up again, so no per-contact state is kept.
 */
package one.gangof.jellyinc.physics;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.IntMap;

/**
 * The world's contact listener. Each contact goes to the listener registered for the category
 * bits of its two fixtures, in either order; contacts of unregistered pairs are ignored.
 */
public class CollisionHandler implements ContactListener {
    private IntMap<ContactListener> listeners = new IntMap<ContactListener>();

    public void addListener(short categoryA, short categoryB, ContactListener listener) {
        // With bits 1 and 4 the key is 5, whichever fixture comes first; registering the same key
        // again replaces the earlier listener.
        listeners.put(categoryA | categoryB, listener);
    }

    private ContactListener getListener(Contact contact) {
        return listeners.get(contact.getFixtureA().getFilterData().categoryBits | contact.getFixtureB().getFilterData().categoryBits);
    }

    @Override
    public void beginContact(Contact contact) {
        ContactListener listener = getListener(contact);
        if (listener != null) {
            listener.beginContact(contact);
        }
    }

    @Override
    public void endContact(Contact contact) {
        ContactListener listener = getListener(contact);
        if (listener != null) {
            listener.endContact(contact);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        ContactListener listener = getListener(contact);
        if (listener != null) {
            listener.preSolve(contact, oldManifold);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        ContactListener listener = getListener(contact);
        if (listener != null) {
            listener.postSolve(contact, impulse);
        }
    }
}
