package one.gangof.jellyinc;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.math.MathUtils;

import java.util.function.BooleanSupplier;

import one.gangof.jellyinc.device.Device;
import one.gangof.jellyinc.entities.DeathCause;
import one.gangof.jellyinc.entities.components.DeadComponent;
import one.gangof.jellyinc.entities.components.HeroComponent;
import one.gangof.jellyinc.entities.systems.FloorSystem;
import one.gangof.jellyinc.screens.GameScreen;

import static org.junit.Assert.assertTrue;

/** Starts the phone on GameScreen's menu, with short ways to end a run and to wait. */
public abstract class OnMenu extends Device {

    protected void menu() {
        start();
        MathUtils.random.setSeed(1);
        until(() -> Env.game.getScreen() instanceof GameScreen);
    }

    /** Ends the run as an acid death does, with the capture HeroDeadlyListener asks for. */
    protected void die() {
        Entity hero = Env.game.getEngine().getEntitiesFor(Family.all(HeroComponent.class).get()).first();
        DeadComponent dead = Env.game.getEngine().createComponent(DeadComponent.class);
        dead.cause = DeathCause.ACID;
        dead.killer = hero;
        hero.add(dead);
        Env.game.getScreenshot().setScreenshotRequested(Env.game.getEngine().getSystem(FloorSystem.class).getScore());
        until(() -> show().contains("[no_continue]"));
    }

    protected void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            waitSeconds(0.05f);
        }
        assertTrue(show(), done.getAsBoolean());
    }
}
